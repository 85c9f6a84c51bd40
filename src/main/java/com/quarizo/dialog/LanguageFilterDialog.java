package com.quarizo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarizo.R;
import com.quarizo.interfaces.Callback;
import com.quarizo.network.model.Filter;
import com.quarizo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the languages of Constants.getFilters(). A tap hands that Filter to the callback and
 * closes the dialog.
 */
public class LanguageFilterDialog extends Dialog {

    /**
     * The value of the "All" entry of Constants.getFilters().
     */
    private static final int ALL = 3;

    /**
     * @param isWithoutAll true for lists that are always of one language (quiz, puzzles), which
     *                     leaves the "All" entry out
     */
    public LanguageFilterDialog(Context context, final Callback callback, boolean isWithoutAll) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);

        final List<Filter> filters = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Filter filter : Constants.getFilters()) {
            if (isWithoutAll && filter.getValue() == ALL) {
                continue;
            }
            filters.add(filter);
            keys.add(filter.getKey());
        }
        ListView listView = findViewById(R.id.lv_dialog_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, keys));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.done(filters.get(position));
                dismiss();
            }
        });
    }
}
