package unnamed;

/**
 * A key of the virtual keyboard: a Button under the name the keyboard uses.
 */
class KeyButton extends Button
{
    KeyButton()
    {
    }

    KeyButton(Command command)
    {
        super(command);
    }
}
