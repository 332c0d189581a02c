/*
 * Checks EndlessRecyclerOnScrollListener against a real RecyclerView and LinearLayoutManager under
 * Robolectric. A list of fixed-height rows is laid out and scrolled by position, then the test
 * calls the listener's onScrolled by hand. An overriding onLoadMoreDown records each page number
 * it is asked for. The single test follows one list as it grows from 40 items to 60, checking when
 * a page is asked for and when a request is held back.
 */
package ua.solletec.olltv.ui.common.listeners;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EndlessRecyclerOnScrollListenerTest {

    /**
     * Adapter whose item count the test changes directly. Each row is a TextView 100 pixels tall,
     * so the 500-pixel list shows five rows at a time.
     */
    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read by getItemCount, so after changing it notifyDataSetChanged must follow for the list
         * to see the new size.
         */
        int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private RecyclerView list(Items items, LinearLayoutManager manager) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(manager);
        list.setAdapter(items);
        layOut(list);
        return list;
    }

    /**
     * The test calls this after each scrollToPositionWithOffset, so the layout manager's visible
     * positions reflect the new scroll position before onScrolled reads them.
     */
    private void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);
    }

    @Test
    public void asksForTheNextPageNearTheEndAndOnceMoreWhenThatPageHasArrived() {
        Items items = new Items(40);
        LinearLayoutManager manager = new LinearLayoutManager(RuntimeEnvironment.getApplication());
        RecyclerView list = list(items, manager);
        final List<Integer> pages = new ArrayList<>();
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public boolean onLoadMoreDown(int page, int totalItemsCount) {
                pages.add(page);
                return true;
            }
        };

        // A downward dy of 10 at the top of 40 items, with rows 0 to 4 in view, must not yet ask
        // for a page.
        listener.onScrolled(list, 0, 10);
        assertEquals("the first load is pending until the list grows", 0, pages.size());

        // Jumping to item 36 brings the end of the 40 items into view, and the listener is
        // expected to ask for page 2.
        manager.scrollToPositionWithOffset(36, 0);
        layOut(list);
        listener.onScrolled(list, 0, 10);
        assertEquals(1, pages.size());
        assertEquals(Integer.valueOf(2), pages.get(0));

        listener.onScrolled(list, 0, 10);
        assertEquals("no second request while the page is loading", 1, pages.size());

        // Growing the adapter to 60 stands for the requested page arriving. Scrolling to item 56
        // then reaches the new end, so a second request is expected.
        items.count = 60;
        items.notifyDataSetChanged();
        manager.scrollToPositionWithOffset(56, 0);
        layOut(list);
        listener.onScrolled(list, 0, 10);
        assertEquals(2, pages.size());
    }
}
