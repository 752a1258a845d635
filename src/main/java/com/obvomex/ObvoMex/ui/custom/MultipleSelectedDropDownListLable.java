package com.obvomex.ObvoMex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvomex.ObvoMex.api.model.response.DropDownItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field whose tap offers its tags in a list; the one picked shows as its text.
 */
public class MultipleSelectedDropDownListLable extends AppCompatTextView implements View.OnClickListener {

    public interface SingleObjectSelectionListener {
        void onDropDownObjectSelected(DropDownItem selectedObject);
    }

    private List<DropDownItem> tags = new ArrayList<>();
    private DropDownItem selected;
    private SingleObjectSelectionListener listener;

    public MultipleSelectedDropDownListLable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    /**
     * The entries offered; a null list offers none. Only single selection is supported, so
     * multiSelection is not used.
     */
    public void setAllTags(List<DropDownItem> tags, boolean multiSelection) {
        this.tags = tags == null ? new ArrayList<>() : tags;
    }

    public void setSingleObjectSelectionListener(SingleObjectSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the entry as the chosen one; null clears the choice.
     */
    public void setSigleSelectionValue(DropDownItem item) {
        selected = item;
        setText(item == null ? "" : item.getLabel());
    }

    public String getSingleSelectionValue() {
        return selected == null ? null : selected.getLabel();
    }

    @Override
    public void onClick(View view) {
        if (tags.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[tags.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = tags.get(i).getLabel();
        }
        new AlertDialog.Builder(getContext()).setTitle(getHint()).setItems(labels, (dialog, which) -> {
            setSigleSelectionValue(tags.get(which));
            if (listener != null) {
                listener.onDropDownObjectSelected(tags.get(which));
            }
        }).show();
    }
}
