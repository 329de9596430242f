/*
 * Builds a flashcard view for whichever of text, audio and image are present, choosing one of
 * seven layouts. getView dispatches on which of the three strings are null. Each builder inflates
 * its layout, decodes the image at sampleSize through DrawableReader, renders the text as HTML,
 * and stores path plus audio name as the play button's tag. When all three are null, no branch
 * matches and null is returned.
 */
package com.privevo.worldwideenglishpro.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.common.DrawableReader;

import java.util.ArrayList;

public class FlashcardUtils {
	public static View getView(Activity activity, String path, String txtData, String audioData, String imageData, int sampleSize, ArrayList<Bitmap> bitmaps) {
		View sentenceView = null;
					
		// Each branch tests all three values explicitly, so exactly one matches for any
		// combination that has at least one value. For example, text and image present with audio
		// null reaches the last branch, getImageTextCard.
		if (txtData != null && audioData != null && imageData != null) 
		{
			sentenceView = getImageAudioTextCard(activity, path, txtData, audioData, imageData, sampleSize, bitmaps);
		}
		else if (txtData != null && audioData != null && imageData == null) 
		{
			sentenceView = getAudioTextCard(activity, path, txtData, audioData);
		}
		else if (txtData != null && audioData == null && imageData == null) 
		{
			sentenceView = getTextCard(activity, path, txtData);
		}
		else if (txtData == null && audioData != null && imageData == null) 
		{
			sentenceView = getAudioCard(activity, path, audioData);
		}
		else if (txtData == null && audioData == null && imageData != null)
		{
			sentenceView = getImageCard(activity, path, imageData, sampleSize, bitmaps);
		}
		else if (txtData == null && audioData != null && imageData != null)
		{
			sentenceView = getImageAudioCard(activity, path, audioData, imageData, sampleSize, bitmaps);
		}
		else if (txtData != null && audioData == null && imageData != null)
		{
			sentenceView = getImageTextCard(activity, path, txtData, imageData, sampleSize, bitmaps);
		}	
		
		// Null when txtData, audioData and imageData are all null, so callers must handle a null
		// view.
		return sentenceView;
	}
	
	private static View getImageCard(Activity activity, String path, String imageData, int sampleSize, ArrayList<Bitmap> bitmaps)
	{		
		// The view is inflated with a null parent, so the root's layout parameters from the XML
		// are not applied until the caller adds the view to a parent.
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_image, null);
		
		ImageView ivFlashcardImage = (ImageView)sentenceView.findViewById(R.id.ivFlashcardImage);
		// The bitmap is decoded at sampleSize, and the bitmaps list is handed on to
		// DrawableReader.
		ivFlashcardImage.setImageBitmap(DrawableReader.getSampledBitmap(path, imageData, sampleSize, bitmaps));
		
		return sentenceView;
	}
	
	private static View getImageTextCard(Activity activity, String path, String txtData, String imageData,  int sampleSize, ArrayList<Bitmap> bitmaps)
	{		
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_image_text, null);
		
		ImageView ivFlashcardImage = (ImageView)sentenceView.findViewById(R.id.ivFlashcardImage);
		ivFlashcardImage.setImageBitmap(DrawableReader.getSampledBitmap(path, imageData, sampleSize, bitmaps));
		
		TextView tvFlashcardText = (TextView)sentenceView.findViewById(R.id.tvFlashcardText);
		// Html.fromHtml turns markup in the text into styled spans, so tags show as formatting and
		// not as literal text.
		tvFlashcardText.setText(Html.fromHtml(txtData));
		
		return sentenceView;
	}
	
	private static View getImageAudioCard(Activity activity, String path, String audioData, String imageData, int sampleSize, ArrayList<Bitmap> bitmaps)
	{		
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_audio_image, null);
		
		ImageView ivFlashcardImage = (ImageView)sentenceView.findViewById(R.id.ivFlashcardImage);
		ivFlashcardImage.setImageBitmap(DrawableReader.getSampledBitmap(path, imageData, sampleSize, bitmaps));
		
		Button btnSmallPlayPause = (Button)sentenceView.findViewById(R.id.btnPlayPause);		
		// The tag is a plain concatenation with no separator inserted: "dir/" and "a.mp3" give
		// "dir/a.mp3", while "dir" would give "dira.mp3".
		btnSmallPlayPause.setTag(path+audioData);
		
		return sentenceView;
	}	
	
	private static View getAudioCard(Activity activity, String path, String audioData)
	{
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_audio, null);
		
		// Every audio layout uses the id btnPlayPause, so the same lookup works across all of
		// them.
		Button btnPlayPause = (Button)sentenceView.findViewById(R.id.btnPlayPause);		
		btnPlayPause.setTag(path+audioData);
		
		return sentenceView;
	}
	
	private static View getTextCard(Activity activity, String path, String txtData)
	{
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_text, null);
		
		TextView tvFlashcardText = (TextView)sentenceView.findViewById(R.id.tvFlashcardText);
		tvFlashcardText.setText(Html.fromHtml(txtData));
		
		return sentenceView;
	}
	
	private static View getImageAudioTextCard(Activity activity, String path, String txtData, String audioData, String imageData, int sampleSize, ArrayList<Bitmap> bitmaps)
	{
		
		// This layout holds an image, a text view and a play button, and each is filled the same
		// way as in the single-media builders.
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_audio_image_text, null);
		
		ImageView ivFlashcardImage = (ImageView)sentenceView.findViewById(R.id.ivFlashcardImage);
		ivFlashcardImage.setImageBitmap(DrawableReader.getSampledBitmap(path, imageData, sampleSize, bitmaps));
		
		TextView tvFlashcardText = (TextView)sentenceView.findViewById(R.id.tvFlashcardText);
		tvFlashcardText.setText(Html.fromHtml(txtData));
		
		Button btnSmallPlayPause = (Button)sentenceView.findViewById(R.id.btnPlayPause);		
		btnSmallPlayPause.setTag(path+audioData);
		
		return sentenceView;
	}	
	
	private static View getAudioTextCard(Activity activity, String path, String txtData, String audioData)
	{
		View sentenceView = activity.getLayoutInflater().inflate(R.layout.fc_audio_text, null);
		
		TextView tvFlashcardText = (TextView)sentenceView.findViewById(R.id.tvFlashcardText);
		tvFlashcardText.setText(Html.fromHtml(txtData));
		
		Button btnSmallPlayPause = (Button)sentenceView.findViewById(R.id.btnPlayPause);		
		btnSmallPlayPause.setTag(path+audioData);
		
		return sentenceView;
	}	
}
