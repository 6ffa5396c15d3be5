/*
 * Builds a vertical panel with a TitleView above a ListView on a metallic background. The inner
 * list sends its makeView and bind calls back to this class, so a subclass only implements bind
 * and, if needed, makeView. Item and listener methods forward to the inner list.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import az.and.view.ListView;

import azar.app.sremocon.drawable.theme.MetallicBackground;
import azar.app.sremocon.drawable.theme.MetallicPanel;
import az.and.view.TitleView;

import java.util.List;

/** 상단에 Title이 붙어 있는 ListView
 */
public abstract class TitledListView<T> extends LinearLayout
{
    TitleView title;
    ListView<T> listView;
    /**
     * Row layout to inflate; 0 when the one-argument constructor is used.
     */
    int resId = 0;

    public interface ItemViewBinder<T>
    {
        void bind(View view, T item);
    }

    public TitledListView(Context context)
    {
        this(context, 0);
    }

    public TitledListView(Context context, int resId)
    {
        super(context);

        this.resId = resId;
        this.title = new TitleView(context);
        // The anonymous subclass lets overrides of bind and makeView here take effect in the list.
        this.listView = new ListView<T>(context, resId)
        {
            public void bind(View v, T cur)
            {
                TitledListView.this.bind(v, cur);
            }

            @Override
            public View makeView()
            {
                return TitledListView.this.makeView();
            }
        };

        // The title takes only its own height and the list fills the rest.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                );
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
                );

        titleParams.setMargins(10, 10, 10, 4);
        listParams.setMargins(5, 5, 5, 5);

        addView(title, titleParams);
        addView(listView, listParams);
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundDrawable(new MetallicPanel(0xff999999, 0xff888888, MetallicBackground.VERTICAL, false));
    }

    public void setTitle(String title)
    {
        this.title.setTitle(title);
    }

    public void addItem(T item)
    {
        listView.addItem(item);
    }

    public void setList(List<T> list)
    {
        listView.setList(list);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l)
    {
        listView.setOnItemClickListener(l);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l)
    {
        listView.setOnItemLongClickListener(l);
    }

    /**
     * Inflates resId, as the list itself would; overriding this also changes what the inner list
     * uses.
     */
    public View makeView()
    {
        // With resId 0 from the one-argument constructor there is no layout to inflate, so such
        // subclasses need to override this.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public abstract void bind(View v, T cur);
}
