/*
 * Stand-in for com.mancj:MaterialSearchBar, which can't be had here: a text field whose search
 * action (the keyboard's search or enter key) hands the typed text to the listener.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {

    private final EditText field;
    private OnSearchActionListener listener;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setHint(android.R.string.search_go);
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        field.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onSearchStateChanged(hasFocus);
            }
        });
        field.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
            if (search && listener != null) {
                listener.onSearchConfirmed(field.getText());
            }
            return search;
        });
    }

    public String getText() {
        return field.getText().toString();
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
    }

    /**
     * No button exists in this stub, so onButtonClicked is never called, unlike the library, which
     * calls it when its navigation or speech button is pressed.
     */
    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
