/*
 * Shows stored call records in a RecyclerView, one row per CallEntity, and can switch into a mode
 * where rows are ticked by their server id. The owner fills the list with submit or append, and
 * onBindViewHolder works out each row's headline, state label and colour, repeat badge and
 * checkbox from the entity's fields. Selection lives in a Set of server ids that the owner passes
 * to enableSelection and keeps holding, so taps here change the owner's set directly. Outside
 * selection mode a row tap goes to the OnCallClickListener.
 */
package com.syreno.user.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.user.R;
import com.syreno.user.db.CallEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallViewHolder> {

    /**
     * Shared by every instance; month names and AM/PM follow the device's default locale, while
     * the zone is fixed by the static block below.
     */
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.getDefault());
    private static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");

    public interface OnCallClickListener {
        void onCallClick(CallEntity call);
    }

    private final LayoutInflater inflater;
    private final OnCallClickListener listener;
    private final List<CallEntity> items = new ArrayList<>();
    private boolean selectionEnabled = false;
    /**
     * Replaced by the owner's set in enableSelection; until then it is a private empty set that no
     * row reads.
     */
    private Set<Integer> selectedIds = new HashSet<>();

    static {
        // Runs once when the class loads, so every receivedAt is shown in Asia/Kolkata time
        // whatever the device's zone; for example, a receivedAt of 0 shows a time of 5:30:00 AM.
        DATE_FORMAT.setTimeZone(IST);
    }

    public CallLogAdapter(Context context, OnCallClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Copies data's elements into the list and redraws every row; data must not be null, and an
     * empty list clears the screen.
     */
    public void submit(List<CallEntity> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties allIds, then, if selected, fills it with the server ids of the rows now held,
     * skipping rows without one. Rows reflect this only when allIds is the same set given to
     * enableSelection, because binding reads selectedIds.
     */
    public void selectAll(boolean selected, Set<Integer> allIds) {
        allIds.clear();
        if (selected) {
            for (CallEntity call : items) {
                if (call.serverId != null) {
                    allIds.add(call.serverId);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Nothing here turns selection off again; the set is kept by reference, so the owner sees
     * every toggle.
     */
    public void enableSelection(Set<Integer> selectionRef) {
        this.selectionEnabled = true;
        this.selectedIds = selectionRef;
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced: with 10 rows held and 5 appended, positions 10 to 14 are
     * inserted.
     */
    public void append(List<CallEntity> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public CallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_call_log, parent, false);
        return new CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallViewHolder holder, int position) {
        CallEntity call = items.get(position);

        boolean hasName = call.contactName != null && !call.contactName.isEmpty();
        boolean hasNumber = call.incomingNumber != null && !call.incomingNumber.isEmpty();
        // Name first, then number, then a fixed fallback; an empty string counts as missing, like
        // null.
        String primary = hasName ? call.contactName : (hasNumber ? call.incomingNumber : "Unknown number");
        holder.numberText.setText(primary);

        String dateText = DATE_FORMAT.format(new Date(call.receivedAt));
        // The number goes beside the date only when the name took the headline, so it never shows
        // twice.
        if (hasName && hasNumber) {
            dateText = call.incomingNumber + " \u2022 " + dateText;
        }
        holder.dateText.setText(dateText);

        boolean uploaded = call.uploaded;
        boolean blocked = call.blocked;
        // A blocked call is never treated as unassigned, and the match on the response text
        // ignores case.
        boolean unassigned = !blocked && call.responseMessage != null && call.responseMessage.equalsIgnoreCase("Unassigned");

        String stateText;
        int stateColor;

        // Checked in order, so a failed upload shows Upload failed even when blocked is also true;
        // only Assigned gets the uploaded dot.
        if (!uploaded) {
            stateText = "Upload failed";
            stateColor = ContextCompat.getColor(holder.uploadStateText.getContext(), R.color.dangerRed);
            holder.statusDot.setBackgroundResource(R.drawable.status_dot_pending);
        } else if (blocked) {
            stateText = "Blocked";
            stateColor = ContextCompat.getColor(holder.uploadStateText.getContext(), R.color.dangerRed);
            holder.statusDot.setBackgroundResource(R.drawable.status_dot_pending);
        } else if (unassigned) {
            stateText = "Unassigned";
            stateColor = ContextCompat.getColor(holder.uploadStateText.getContext(), R.color.warningAmber);
            holder.statusDot.setBackgroundResource(R.drawable.status_dot_pending);
        } else {
            stateText = "Assigned";
            stateColor = ContextCompat.getColor(holder.uploadStateText.getContext(), R.color.successGreen);
            holder.statusDot.setBackgroundResource(R.drawable.status_dot_uploaded);
        }
        holder.uploadStateText.setText(stateText);
        holder.uploadStateText.setTextColor(stateColor);

        holder.noteText.setText(call.note != null && !call.note.isEmpty() ? call.note : "No notes yet");

        // A count of zero or below counts as one call; 3 shows x3, while 0 or 1 hides the badge.
        int callCount = call.callCount <= 0 ? 1 : call.callCount;
        if (callCount > 1) {
            holder.callCountBadge.setVisibility(View.VISIBLE);
            holder.callCountBadge.setText("x" + callCount);
        } else {
            holder.callCountBadge.setVisibility(View.GONE);
        }

        // Rows with no server id keep the normal tap even in selection mode. Both listeners are
        // set on every bind because a recycled holder keeps the previous row's listeners.
        if (selectionEnabled && call.serverId != null) {
            holder.selectCheckbox.setVisibility(View.VISIBLE);
            holder.selectCheckbox.setChecked(selectedIds.contains(call.serverId));
            // A tap on the row or the box toggles this id in the set and then sets the box from
            // the set, so the box always matches the set.
            holder.itemView.setOnClickListener(v -> {
                if (selectedIds.contains(call.serverId)) {
                    selectedIds.remove(call.serverId);
                } else {
                    selectedIds.add(call.serverId);
                }
                holder.selectCheckbox.setChecked(selectedIds.contains(call.serverId));
            });
            holder.selectCheckbox.setOnClickListener(v -> {
                if (selectedIds.contains(call.serverId)) {
                    selectedIds.remove(call.serverId);
                } else {
                    selectedIds.add(call.serverId);
                }
                holder.selectCheckbox.setChecked(selectedIds.contains(call.serverId));
            });
        } else {
            // Reset here too, because a recycled holder may come from a selectable row.
            holder.selectCheckbox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onCallClick(call));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CallViewHolder extends RecyclerView.ViewHolder {
        final View statusDot;
        final TextView numberText;
        final TextView dateText;
        final TextView noteText;
        final TextView uploadStateText;
        final TextView callCountBadge;
        final CheckBox selectCheckbox;

        CallViewHolder(@NonNull View itemView) {
            super(itemView);
            statusDot = itemView.findViewById(R.id.statusDot);
            numberText = itemView.findViewById(R.id.numberText);
            dateText = itemView.findViewById(R.id.dateText);
            noteText = itemView.findViewById(R.id.noteText);
            uploadStateText = itemView.findViewById(R.id.uploadStateText);
            callCountBadge = itemView.findViewById(R.id.callCountBadge);
            selectCheckbox = itemView.findViewById(R.id.selectCheckbox);
        }
    }
}
