/*
 * Pairs display text with a Boolean flag, readable through getters or static helpers; toString
 * returns the text. The MessageHistory argument is not stored.
 */
package unnamed;

public final class TaggedFlag {
  private Boolean flag;
  private String text;
  public TaggedFlag(MessageHistory instance, String text, boolean flag) {
    this.text = text;
    // The other constructor keeps the given Boolean as is, including null.
    this.flag = new Boolean(flag);
  }
  public TaggedFlag(MessageHistory instance, String text, Boolean flag) {
    this.text = text;
    this.flag = flag;
  }
  public final String getText() {
    return text;
  }
  public final String toString() {
    return text;
  }

  public final Boolean getFlag() {
    return flag;
  }
  
  static Boolean flagOf(TaggedFlag item) {
    return item.flag;
  }
  
  static String textOf(TaggedFlag item) {
    return item.text;
  }

}
