package com.cat.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds the view of a layout resource, ready for setContentView.
 */
public class CatLayout
{
	public static View createLayout(Context context, int layoutId)
	{
		return LayoutInflater.from(context).inflate(layoutId, null);
	}
}
