/*
 * Holds the body parts of a message and the boundary string that separates them.
 */
package unnamed;

public final class MultipartContent {
  private final BodyPart[] parts;
  private final String boundary;
  
  public MultipartContent(BodyPart[] parts, String boundary) {
    if (parts == null) throw new IllegalArgumentException("parts must be supplied");
    // One part may omit the boundary, and so may an empty array; two or more parts need one.
    if ((parts.length > 1) && (boundary == null)) throw new IllegalArgumentException("boundary must be specified for multipart");
    this.parts = parts;
    this.boundary = boundary;
  }
  
  public final BodyPart[] getParts() {
    return parts;
  }
  
  public final String getBoundary() {
    return boundary;
  }
  
}
