package app.ads;

/** A task that names its request (PostbackTask3 and its page request). */
interface NameProvider {
    String getTaskName();
}
