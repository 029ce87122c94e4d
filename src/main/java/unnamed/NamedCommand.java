/*
 * Command whose perform writes its key and current label as a value into a ValueStore when
 * enabled, or resets the store when disabled. The label and the stored value are the same field.
 */
package unnamed;

final class NamedCommand extends Command {

    private ValueStore target;
    private String key;
    private String value;
    private boolean enabled;

    /**
     * Logs the key and value to standard output.
     */
    NamedCommand(String key, String value, ValueStore target, boolean enabled) {
        super(value);
        System.out.println(new StringBuffer("named command: key=").append(key).
                           append(", val=").
                           append(value).toString());
        this.key = key;
        this.target = target;
        this.value = value;
        this.enabled = enabled;
    }

    public final void perform(CommandEvent e) {
        super.perform(e);
        if (enabled) {
            target.setValue(key, value);
        }
        else {
            target.reset();
        }
    }

    /**
     * Changing the label also changes the value that a later perform stores.
     */
    public final void setLabel(String s) {
        value = s;
    }

    public final String getLabel() {
        return value;
    }
}
