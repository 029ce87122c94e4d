package unnamed;

import java.io.IOException;

/** A network failure. */
public class NetworkException extends IOException {}
