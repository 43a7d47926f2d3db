package ie.drataza.revise.Adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ie.drataza.revise.R;

import java.util.ArrayList;

/**
 * Binds club grid items to the given cell layout: the title, the hidden item id that the click
 * handlers read back, and the icon.
 */
public class CustomViewAdapter extends ArrayAdapter<CustomGridItem> {

    private final int layoutResourceId;

    public CustomViewAdapter(Context context, int layoutResourceId, ArrayList<CustomGridItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated against the grid, so the row gets layout params the caller can resize.
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        CustomGridItem item = getItem(position);
        ((TextView) row.findViewById(R.id.grid_item_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.grid_item_id)).setText(item.getItemID());
        ImageView image = row.findViewById(R.id.grid_item_image);
        if (item.getImage() != null && item.getImage().startsWith("http")) {
            Picasso.get().load(item.getImage()).into(image);
        } else {
            image.setImageDrawable(null);
        }
        return row;
    }
}
