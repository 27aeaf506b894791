/*
 * An option group that Android can parcel. It writes name_en and its list of SecondOptions in one
 * fixed order, and the Parcel constructor reads them back in that same order, so the two methods
 * must change together.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An option group of a product, such as its sizes: its English name and its choices.
 */
public class Options implements Parcelable {
    private String name_en;
    private List<SecondOptions> options;

    protected Options(Parcel in) {
        name_en = in.readString();
        // This mirrors writeTypedList below. It uses SecondOptions.CREATOR to rebuild each choice,
        // and a list written as null is read back as null.
        options = in.createTypedArrayList(SecondOptions.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name_en);
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Options> CREATOR = new Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) {
            return new Options(in);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };

    public String getName_en() {
        return name_en;
    }

    public List<SecondOptions> getOptions() {
        return options;
    }
}
