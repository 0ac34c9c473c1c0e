/*
 * Holds one tutorial entry (an int icon, its text and a group flag), set once by the constructor
 * and only read afterwards.
 */
package mx.jalriro.travelguidebase.models.general;

public class ItemTutorial {

    private int icon;
    private String text;
    private boolean group;

    public ItemTutorial() {

    }

    public ItemTutorial(int icon, String text, boolean group) {
        this.icon = icon;
        this.text = text;
        this.group = group;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public boolean isGroup() {
        return group;
    }
}
