/*
 * Lists caller DTOs in a RecyclerView, each row showing name, phone or a placeholder, and an
 * active or inactive chip. The owner replaces the list with submit, puts one caller at the top
 * with append, or drops one by id with remove; each sends the narrowest change notice it can. Row
 * taps go to a listener that may be set at any time after construction.
 */
package com.syreno.user.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.syreno.user.R;
import com.syreno.user.network.dto.CallerDto;

import java.util.ArrayList;
import java.util.List;

public class CallerAdapter extends RecyclerView.Adapter<CallerAdapter.CallerViewHolder> {

    public interface OnCallerClickListener {
        void onCallerClick(CallerDto caller);
    }

    private final LayoutInflater inflater;
    private final List<CallerDto> items = new ArrayList<>();
    /**
     * Read when a row is tapped, not when it is bound, so a listener set later still gets taps on
     * rows already shown.
     */
    private OnCallerClickListener listener;

    public CallerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void submit(List<CallerDto> callers) {
        items.clear();
        // A null list is treated as empty, so the list is cleared.
        if (callers != null) {
            items.addAll(callers);
        }
        notifyDataSetChanged();
    }

    public void setOnCallerClickListener(OnCallerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts at position 0, so the latest caller shows first; null is ignored.
     */
    public void append(CallerDto caller) {
        if (caller == null) {
            return;
        }
        items.add(0, caller);
        notifyItemInserted(0);
    }

    /**
     * Removes only the first row whose id matches; an unknown id changes nothing.
     */
    public void remove(int callerId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == callerId) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public CallerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_caller, parent, false);
        return new CallerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallerViewHolder holder, int position) {
        CallerDto caller = items.get(position);
        holder.name.setText(caller.name);

        String phone = caller.phone != null && !caller.phone.isEmpty()
                ? caller.phone
                : holder.itemView.getContext().getString(R.string.caller_no_phone);
        holder.phone.setText(phone);

        // Active gets green, inactive amber, for both outline and text; every bind sets them again
        // so a recycled chip loses the other state's colours.
        holder.status.setText(caller.active ? R.string.caller_status_active : R.string.caller_status_inactive);

        int color = ContextCompat.getColor(holder.status.getContext(),
                caller.active ? R.color.successGreen : R.color.warningAmber);
        holder.status.setChipStrokeColorResource(caller.active ? R.color.successGreen : R.color.warningAmber);
        holder.status.setChipStrokeWidth(2f);
        holder.status.setTextColor(color);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallerClick(caller);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CallerViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final Chip status;

        CallerViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.callerName);
            phone = itemView.findViewById(R.id.callerPhone);
            status = itemView.findViewById(R.id.callerStatus);
        }
    }
}
