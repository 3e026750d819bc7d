package tv.caldelio.threeready.ui.search.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Search input that reports every change of its text as a search term, shows the suggestions
 * given for the typed text in its drop down, and reports when the user closes the keyboard
 * with back.
 */
public class SuggestionsAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Listener for the input of the search view.
     */
    public interface InputListener {
        /**
         * Called when the keyboard is closed with the back key.
         */
        void onKeyboardCanceled();

        /**
         * Called after the text changed, with the new text as search term.
         */
        void onTextChanged(SearchTerm searchTerm);
    }

    private InputListener inputListener;

    public SuggestionsAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputListener != null) {
                    inputListener.onTextChanged(new SuggestionSearchTerm(s.toString()));
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Show the given suggestions in the drop down; an empty list closes it.
     */
    public void setSuggestions(List<SearchSuggestion> suggestions) {
        List<String> terms = new ArrayList<>();
        for (SearchSuggestion suggestion : suggestions) {
            terms.add(suggestion.getTerm());
        }

        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, terms));

        if (terms.isEmpty()) {
            dismissDropDown();
        } else if (hasFocus() && getWindowVisibility() == VISIBLE) {
            showDropDown();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && inputListener != null) {
            inputListener.onKeyboardCanceled();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
