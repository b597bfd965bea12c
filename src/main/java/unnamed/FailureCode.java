package unnamed;

// The codes a FailureException carries.
public enum FailureCode
{
}
