/*
 * Receives the adapter position of a tapped radio button in SingleSelectionAdapter.
 */
package callbacks;

public interface SingleRadioCallBack {
    void onRadioClicked(int position);
}
