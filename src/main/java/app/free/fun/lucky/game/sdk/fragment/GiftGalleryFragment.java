/*
 * Shows one gift picture, loaded by URL, in a fragment created through newInstance. The URL
 * travels in the argument bundle, is read back in onCreate and is handed to Picasso once the view
 * exists. A loading image stays visible until the load succeeds.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.free.fun.lucky.game.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class GiftGalleryFragment extends Fragment {
    public static final String URL = "URL";
    private String mUrl;

    /**
     * The URL goes into the arguments rather than a field, so it survives the system recreating
     * the fragment.
     */
    public static final GiftGalleryFragment newInstance(String url) {
        GiftGalleryFragment fragment = new GiftGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance. Without arguments, getArguments returns null and
        // this line throws.
        mUrl = getArguments().getString(URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fennetia_fragment_gift_gallery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView mainPhoto = view.findViewById(R.id.fragment_gift_gallery_picture_iv);
        // On success the loading indicator is hidden. On error nothing changes, so the indicator
        // stays shown.
        Picasso.get().load(mUrl).into(mainPhoto, new Callback() {
            @Override
            public void onSuccess() {
                ImageView view1 = view.findViewById(R.id.fragment_gift_gallert_main_picture_loading_iv);
                view1.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
