/*
 * Abstract Label subtype declaring a maximum length and a value setter.
 */
package unnamed;

abstract class AbstractTextInput extends Label {
   public abstract void setMaxSize(int maxSize);

   public abstract void setValue(String value);
}
