/*
 * Shows one row per SecondOptions, with its English name and a radio button that is checked only
 * on the row whose index equals selectedPosition. A click never changes selectedPosition here. It
 * only passes the row's position to the SingleRadioCallBack, so the check moves only when that
 * callback's receiver updates selectedPosition and rebinds the rows. setSingleRadioCallBack must
 * be called before the first click, because the click listener calls the callback without a null
 * check.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import Model.SecondOptions;
import alnorex.MiamiStyle.R;
import callbacks.SingleRadioCallBack;

/**
 * The choices of one option group, one row each, with a single checked radio button.
 */
public class SingleSelectionAdapter extends RecyclerView.Adapter<SingleSelectionAdapter.ViewHolder> {
    private Context context;
    private List<SecondOptions> options;
    private SingleRadioCallBack singleRadioCallBack;

    // The checked row. It starts on the first one, which is what is added if the user picks none.
    public int selectedPosition = 0;

    public SingleSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setSingleRadioCallBack(SingleRadioCallBack singleRadioCallBack) {
        this.singleRadioCallBack = singleRadioCallBack;
    }

    /**
     * null, for a product without option groups, shows no rows.
     */
    public void setOptions(List<SecondOptions> options) {
        this.options = options;
        // The whole list is replaced, so every row is rebound and getItemCount is read again.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_single_selection, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(options.get(position).getName_en());
        // The check is set both ways because a recycled holder keeps the state of the row it
        // showed before.
        holder.radioButton.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return options != null ? options.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.optionName);
            radioButton = itemView.findViewById(R.id.radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, not when this
                    // holder was created. RecyclerView returns NO_POSITION (-1) while the row is
                    // being laid out again.
                    singleRadioCallBack.onRadioClicked(getAdapterPosition());
                }
            });
        }
    }
}
