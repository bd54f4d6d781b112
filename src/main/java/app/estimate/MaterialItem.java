/*
 * One entry of the material grid on the add-estimate screen: the material's display name and the
 * drawable resource of its icon.
 */
package app.estimate;

import android.support.annotation.DrawableRes;

public class MaterialItem {
    private final String name;
    @DrawableRes
    private final int image;

    public MaterialItem(String name, @DrawableRes int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    @DrawableRes
    public int getImage() {
        return image;
    }
}
