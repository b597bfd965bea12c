package app.ads;

class EmptyMarker {}
