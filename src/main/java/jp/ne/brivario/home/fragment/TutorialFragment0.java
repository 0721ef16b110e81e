/*
 * Inflates the tutorial_fragment0 layout as this tutorial page's view and keeps it in rootView.
 * attachToRoot is false, so the fragment manager adds the returned view itself.
 */
package jp.ne.brivario.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eyemovic.smartlauncher.R;

public final class TutorialFragment0 extends Fragment
{
	private View rootView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        rootView = inflater.inflate(R.layout.tutorial_fragment0, container, false);

		return rootView;
	}

}
