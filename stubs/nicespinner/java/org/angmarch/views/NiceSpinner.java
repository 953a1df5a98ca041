package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the NiceSpinner library, which no registry here serves; it holds only what the app
 * calls. A text view that shows the selected item; a tap opens the adapter's items in a drop-down
 * list, and a pick selects the item, shows it and tells the listener.
 */
public class NiceSpinner extends TextView {

    private final ListPopupWindow lista;
    private ListAdapter adapter;
    private AdapterView.OnItemSelectedListener sluchacz;
    private int wybrany;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        lista = new ListPopupWindow(context);
        lista.setAnchorView(this);
        lista.setModal(true);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                lista.dismiss();
                if (sluchacz != null) {
                    sluchacz.onItemSelected(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    lista.show();
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        lista.setAdapter(adapter);
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener sluchacz) {
        this.sluchacz = sluchacz;
    }

    public int getSelectedIndex() {
        return wybrany;
    }

    public void setSelectedIndex(int indeks) {
        wybrany = indeks;
        setText(adapter != null && indeks < adapter.getCount() ? String.valueOf(adapter.getItem(indeks)) : "");
    }
}
