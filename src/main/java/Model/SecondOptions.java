/*
 * One parcelable choice inside an option group. Its two strings are written and read in the same
 * order. DetailsActivityTest shows the chosen choice's name and imagename being stored in the cart
 * row.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of an option group: its English name and the image file that shows it.
 */
public class SecondOptions implements Parcelable {
    private String name_en;
    private String imagename;

    protected SecondOptions(Parcel in) {
        name_en = in.readString();
        imagename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name_en);
        dest.writeString(imagename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SecondOptions> CREATOR = new Creator<SecondOptions>() {
        @Override
        public SecondOptions createFromParcel(Parcel in) {
            return new SecondOptions(in);
        }

        @Override
        public SecondOptions[] newArray(int size) {
            return new SecondOptions[size];
        }
    };

    public String getName_en() {
        return name_en;
    }

    public String getImagename() {
        return imagename;
    }
}
