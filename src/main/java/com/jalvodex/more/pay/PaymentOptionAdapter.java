/*
 * RecyclerView adapter that shows payment options as rows with an icon, a title and a radio
 * button, and reports taps to the listener it was given. updateSelection changes the selection by
 * building a fresh list and submitting it. ListAdapter's diff, keyed by option id, then updates
 * only the rows that changed. A tap also saves the chosen id under BTSMorePayMgr_Platform for the
 * pay button to read.
 */
package com.jalvodex.more.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import payment.PaymentOption;
import payment.R;

public class PaymentOptionAdapter extends ListAdapter<PaymentOption, PaymentOptionAdapter.OptionViewHolder> {
    private final OptionSelectListener listener;

    public interface OptionSelectListener {
        void onSelected(String optionId);
    }

    public PaymentOptionAdapter(OptionSelectListener listener) {
        super(new OptionDiffCallback());
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_option_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        PaymentOption option = getItem(position);
        holder.bind(option);
    }

    // 更新选中状态
    public void updateSelection(String selectedId) {
        // New PaymentOption objects are built instead of editing the old ones, so the diff
        // compares the unchanged old items against the new ones. Exactly the items whose id equals
        // selectedId end up selected. order is not passed to the new items.
        List<PaymentOption> newList = new ArrayList<>(getCurrentList());
        List<PaymentOption> updatedList = new ArrayList<>();

        for (PaymentOption option : newList) {
            updatedList.add(new PaymentOption(option.id, option.title,
                    option.icon, option.id.equals(selectedId)));
        }

        // 一次性提交整个新列表
        submitList(updatedList);
    }


    class OptionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final RadioButton radioButton;

        OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.option_icon);
            title = itemView.findViewById(R.id.option_title);
            radioButton = itemView.findViewById(R.id.option_radio);
        }

        void bind(PaymentOption option) {
            icon.setImageResource(option.icon);
            title.setText(option.title);
            radioButton.setChecked(option.selected);

            // The listener captures this option, and tapping a row that is already selected does
            // nothing. After updateSelection submits the new list, the row is bound again with the
            // new option.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!option.selected) {
                        listener.onSelected(option.id);
                        // Saved after the listener runs; the panel's pay button reads this id.
                        PrefsUtil.putString("BTSMorePayMgr_Platform", option.id);
                    }
                }
            });
        }
    }

    private static class OptionDiffCallback extends DiffUtil.ItemCallback<PaymentOption> {
        @Override
        public boolean areItemsTheSame(PaymentOption oldItem, PaymentOption newItem) {
            // Matching by id keeps each row's identity across updateSelection, which replaces
            // every object.
            return oldItem.id.equals(newItem.id);
        }

        @Override
        public boolean areContentsTheSame(PaymentOption oldItem, PaymentOption newItem) {
            return oldItem.equals(newItem);
        }
    }
}
