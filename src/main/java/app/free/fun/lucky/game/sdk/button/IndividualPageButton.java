/*
 * Plain value holder for a page button: the constructor stores a type code, an icon resource id, a
 * description and a visibility flag. There are no setters, so the getters always return the values
 * given at construction.
 */
package app.free.fun.lucky.game.sdk.button;

public class IndividualPageButton {

    private int mType;

    private int mIconSrcId;

    private String mDescription;

    private boolean visible;

    public IndividualPageButton(int type, int iconSrcId, String description, boolean visible) {
        mType = type;
        mIconSrcId = iconSrcId;
        mDescription = description;
        this.visible = visible;
    }

    public int getIconSrcId() {
        return mIconSrcId;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getType() {
        return mType;
    }

    public boolean getVisible() {
        return visible;
    }
}
