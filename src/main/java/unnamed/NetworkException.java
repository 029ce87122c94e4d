package unnamed;

/** A network failure; the same as ShareException. */
public class NetworkException extends ShareException {}
