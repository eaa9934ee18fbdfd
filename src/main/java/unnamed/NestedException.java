package unnamed;

/**
 * The NestedException
 */
public final class NestedException extends Exception {

  /**
   * cause
   */
  public Throwable cause;

  /**
   * Constructor. Constructs a new throwable with the specified detail
   * message and cause.
   */
  public NestedException(String message, XmlParser parser, Throwable cause) {
    // Builds a message such as "bad tag (position:42) caused by: ..." where each part is dropped
    // when its argument is null.
    super(
      (message == null ? "" : (message + " ")) +
      (parser == null ? "" : ("(position:" + parser.getPosition() + ") ")) +
      (cause == null ? "" : ("caused by: " + cause))
    );
    this.cause = cause;
  }

  /**
   * Print stack trace.
   */
  public final void printStackTrace() {
    if (cause == null) { super.printStackTrace(); return; }
    // Locked so the message and the cause trace are not interleaved with other output on
    // System.err.
    synchronized (System.err) {
      System.err.println(super.getMessage() + "; nested exception is:");
      cause.printStackTrace();
    }
  }

}
