package unnamed;

import java.util.Vector;

/**
 * Entry of phone numbers: a prompt, a number field and the list of numbers entered. A number
 * finished in the phone's editor moves to the list; choosing a listed number removes it.
 */
public class RecipientPanel extends LayoutContainer implements DataChangeListener
{
    private final TextInputField numberField = new TextInputField();
    private final ItemList numbers = new ItemList();

    public RecipientPanel(String promptText)
    {
        super(new BoxLayout(2));
        TextBlock prompt = new TextBlock(promptText);
        prompt.setEditable(false);
        prompt.setFocusable(false);
        add(prompt);
        // Limits the field to phone number input.
        numberField.setInputMode(javax.microedition.lcdui.TextField.PHONENUMBER);
        numberField.addDataChangeListener(this);
        add(numberField);
        add(new ChoiceList(this, numbers));
    }

    /**
     * A replaced text (the phone's editor closed) is a finished number.
     */
    public void dataChanged(int type, int index)
    {
        String text = numberField.getText().trim();
        // Only type 2 counts; other changes while typing leave the field alone, and a blank entry
        // is dropped.
        if (type == 2 && text.length() > 0)
        {
            numbers.appendItem(text);
            numberField.setText("");
            // The list grew, so lay out again.
            revalidate();
        }
    }

    /**
     * The listed numbers, then the one still in the field; never null.
     */
    public Vector getRecipients()
    {
        Vector v = new Vector();
        for (int i = 0; i < numbers.getSize(); i++)
        {
            v.addElement(numbers.getItem(i));
        }
        // A number typed but not yet finished is included, so the last entry need not be
        // confirmed.
        String pending = numberField.getText().trim();
        if (pending.length() > 0)
        {
            v.addElement(pending);
        }
        return v;
    }

    public Vector getContacts()
    {
        return getRecipients();
    }
}
