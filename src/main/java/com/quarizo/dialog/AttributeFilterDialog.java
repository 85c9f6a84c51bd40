/*
 * Builds a dialog without a title around a ListView that shows the attribute titles in list order.
 * The tapped row's position indexes straight back into the same attributes list, so that list must
 * keep its order while the dialog is open.
 */
package com.quarizo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarizo.R;
import com.quarizo.interfaces.AttributeCallback;
import com.quarizo.network.model.AttributesList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the attributes' titles in the given order. A tap hands that attribute to the callback and
 * closes the dialog.
 */
public class AttributeFilterDialog extends Dialog {

    public AttributeFilterDialog(Context context, final AttributeCallback callback,
                                 final List<AttributesList> attributes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);

        // The titles are copied once, so row i always stands for attributes.get(i). An empty list
        // shows an empty dialog that only closes by being cancelled.
        List<String> titles = new ArrayList<>();
        for (AttributesList attribute : attributes) {
            titles.add(attribute.getTitle());
        }
        ListView listView = findViewById(R.id.lv_dialog_list);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before dismiss, with the attribute object itself rather than
                // its title.
                callback.doneAttribute(attributes.get(position));
                dismiss();
            }
        });
    }
}
