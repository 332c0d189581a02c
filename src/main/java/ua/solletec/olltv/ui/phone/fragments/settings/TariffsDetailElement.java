/*
 * Holds one cell of the tariff feature grid: a drawable resource id and the text shown beside it.
 * Both are given at construction and can be replaced through the setters.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

public class TariffsDetailElement {

    private int imageViewResource;
    private String title;

    public TariffsDetailElement(int imageView, String title) {
        this.imageViewResource = imageView;
        this.title = title;
    }

    public int getImageView() {
        return imageViewResource;
    }

    public void setImageView(int imageView) {
        this.imageViewResource = imageView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String recourseID) {
        this.title = recourseID;
    }
}
