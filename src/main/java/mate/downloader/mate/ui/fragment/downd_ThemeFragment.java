/*
 * Builds one page of a theme picker: a rounded colour swatch for a given position, with the whole
 * page drawn at a given scale. newInstance stores the position and scale in the argument bundle,
 * and onCreateView reads them back. The fragment therefore needs those arguments before its view
 * is built.
 */
package mate.downloader.mate.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mate.downloader.mate.R;
import mate.downloader.mate.ui.activity.ThemeColor;
import mate.downloader.mate.ui.activity.downd_ThemeActivity;
import mate.downloader.mate.widget.ThemeLinearLayout;

public class downd_ThemeFragment extends Fragment {
    /**
     * The values go into the arguments bundle rather than into fields, so a fragment that the
     * framework recreates is rebuilt with the same position and scale.
     */
    public static Fragment newInstance(downd_ThemeActivity context, int pos,
                                       float scale) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putFloat("scale", scale);
        return Fragment.instantiate(context, downd_ThemeFragment.class.getName(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container the page would have nothing to attach to, so no view is built
        // at all.
        if (container == null) {
            return null;
        }

        View rootView =
                inflater.inflate(R.layout.downd_fragment_theme, container, false);

        // Set the theme color review
        View colorView = rootView.findViewById(R.id.downd_color_review);
        int pos = getArguments().getInt("pos");
        // The position is checked against each ThemeColor value in turn. A position that matches
        // none leaves the swatch with the background the layout gives it.
        if (pos == ThemeColor.BLACK.getValue()) {
            colorView.setBackgroundResource(R.drawable.
                    downd_round_shape_black);
        }
        else if (pos == ThemeColor.BLUE.getValue()) {
            colorView.setBackgroundResource(R.drawable.downd_round_shape_blue);
        }
        else if (pos == ThemeColor.RED_LIGHT.getValue()) {
            colorView.setBackgroundResource(R.drawable.downd_round_shape_red);
        }
        else if (pos == ThemeColor.RED_DARK.getValue()) {
            colorView.setBackgroundResource(R.drawable.downd_round_shape_red_dark);
        }
        else if (pos == ThemeColor.GREEN.getValue()) {
            colorView.setBackgroundResource(R.drawable.downd_round_shape_green);
        }
        else if (pos == ThemeColor.PURPLE.getValue()) {
            colorView.setBackgroundResource(R.drawable.downd_round_shape_purple);
        }

        // The root must be a ThemeLinearLayout in the layout, or this cast fails.
        ThemeLinearLayout root = (ThemeLinearLayout) rootView
                .findViewById(R.id.downd_root);
        float scale = getArguments().getFloat("scale");
        root.setScaleBoth(scale);

        return rootView;
    }
}
