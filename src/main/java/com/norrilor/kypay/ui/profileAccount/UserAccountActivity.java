/*
 * Builds the account profile screen: a card picture, a two-row list and fixed count labels.
 * Tapping the card picture opens a two-item picker that starts either camera capture into a fixed
 * external file or a gallery pick. onActivityResult handles only successful results and branches
 * on the request code: a camera photo is decoded at reduced size, shown, and saved as a PNG named
 * by the current time; a gallery pick is forwarded to a square crop whose result is shown; a third
 * code loads the image through MediaStore and shrinks it to a fifth per side.
 */
package com.norrilor.kypay.ui.profileAccount;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.kypay.R;
import com.norrilor.kypay.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import unnamed.FileUtils;
import unnamed.ProfileInfoAdapter;
import unnamed.ProfileInfoItem;

public class UserAccountActivity extends BaseActivity {
	private TextView titleText;
	private Button rightButton;
	private static final String TAG = UserAccountActivity.class.getCanonicalName();
	private ImageView cardIcon = null;
	private List<ProfileInfoItem> accountItems;
	private ProfileInfoAdapter accountAdapter;
	private ListView accountList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();

		// set content view
		setContentView(R.layout.profile_layout_account);
		
		ImageView cardBackground = (ImageView) findViewById(R.id.card_icon);
		cardBackground.setBackground(getResources().getDrawable(R.drawable.kypay_card));

		findViewById(R.id.text_profile_layout_card);

		// back arrow
		LinearLayout titleLayout = (LinearLayout)findViewById(R.id.layout_title);
		// Tapping the title bar just finishes the screen with no result.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.user_profile_kypay_title_txt));
		rightButton = (Button) findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.GONE);

		findViewById(R.id.text_profile_layout_right_name);
		
		accountList = (ListView) findViewById(R.id.list_account);
		
		
		// Same view as cardBackground above: the card drawable stays as its background and chosen
		// pictures are set as its image on top.
		cardIcon = (ImageView) findViewById(R.id.card_icon);
		cardIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPicturePickerDialog(UserAccountActivity.this);
			}
		});
		
		// Both rows carry fixed values rather than data read from the account.
		accountItems = new ArrayList<ProfileInfoItem>();
		
		ProfileInfoItem infoItem1 = new ProfileInfoItem();
		infoItem1.title = getResources().getString(R.string.account_bill);
		infoItem1.value = "7";
		
		accountItems.add(infoItem1);
		
		ProfileInfoItem infoItem2 = new ProfileInfoItem();
		infoItem2.title = getResources().getString(R.string.account_sheet_date);
		infoItem2.value = "14";
		accountItems.add(infoItem2);
		
		accountAdapter = new ProfileInfoAdapter(this, accountItems, this);
		
		accountList.setAdapter(accountAdapter);
		
		TextView myQrCode = (TextView) findViewById(R.id.myqore_code);
		
		myQrCode.setText("myQrecode");
		
		TextView myQrCodeContent = (TextView) findViewById(R.id.qrecode_img);
		
		myQrCodeContent.setBackground(getResources().getDrawable(R.drawable.qrecode_bg));
		
		TextView profileConsumeable = (TextView) findViewById(R.id.profile_consumeable_text);
		
		profileConsumeable.setText(getResources().getString(R.string.profile_consumeable));
		
		TextView profileConsumeableCount = (TextView) findViewById(R.id.profile_consumeable_count);
		
		profileConsumeableCount.setText("3600");
		
		TextView profileLine = (TextView) findViewById(R.id.profile_line_text);
		
		profileLine.setText(getResources().getString(R.string.profile_line));
		
		TextView profileLineCount = (TextView) findViewById(R.id.profile_line_count);
		profileLineCount.setText("360");

		closeOnExit = true;

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and unknown request codes leave the screen unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// picture taken by the camera into image.jpg
			case 40960:
				//参数pathName就是要打开的图片的绝对路径名称
				String photoPath = Environment.getExternalStorageDirectory() + "/image.jpg";
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// This first pass reads only the dimensions and allocates no pixels, so the target
				// size is known before the real decode.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoPath, opts);
				int targetWidth = opts.outWidth/5;
				int targetHeight = opts.outHeight/5;
				opts.inJustDecodeBounds = false;
				// The decoder rounds a sample size down to a power of two, so 5 acts as 4: a 4000
				// by 3000 photo decodes at 1000 by 750 before scaling.
				opts.inSampleSize = 5;
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath, opts);
				// A missing or unreadable photo file gives null, and the break skips both display
				// and saving.
				if (bitmap == null) {
					break;
				}
				// Shrinks to a fifth per side, so 4000 x 3000 becomes 800 x 600; the subsampled
				// decode is recycled straight after, since only the scaled copy is shown.
				Bitmap bm = FileUtils.scaleBitmap(bitmap, targetWidth, targetHeight);
				bitmap.recycle();
				cardIcon.setImageBitmap(bm);
				
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				// Each capture is saved under a new name taken from the current time in
				// milliseconds.
				String fileName = String.valueOf(System.currentTimeMillis());
				
				//将图片文件保存在sd卡
				if(FileUtils.isSdCardAvailable()){
					File dir = new File(path);
	                if (!dir.exists()) {
	                    dir.mkdirs();
	                }
					File file = new File(path, fileName + ".png");
					
					FileOutputStream outStream = null;
					
					try {
						outStream = new FileOutputStream(file);
						
						// PNG is lossless, so the quality value is ignored; the stream is flushed
						// only when compression succeeded.
						if(bm != null){
							if(bm.compress(Bitmap.CompressFormat.PNG, 100, outStream)){
								outStream.flush();								
							}
						}
					} catch (FileNotFoundException e) {
		                // A failed write deletes the partial file, while the picture already shown
		                // stays.
		                file.delete();
		                e.printStackTrace();
					} catch (IOException e) {
		                file.delete();
		                e.printStackTrace();
					}
					finally {
						// Closing in finally releases the stream on both the success and failure
						// paths.
						try {
							if (outStream != null) {
								outStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// picture picked from the gallery, sent on to be cropped
			case 40962:
				// Missing result data gives a null URI, and the crop request is still sent.
				Uri inUri = data != null ? data.getData() : null;
				// Asks for a square 500 by 500 crop returned as a bitmap in the data extra; the
				// result comes back under the cropped-picture code.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(inUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 500);
				intent.putExtra("outputY", 500);
				intent.putExtra("outputFormat", "JPEG");
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 40963);
				break;
			// cropped picture
			case 40963:
				Bitmap cropBitmap = null;
				Uri outUri = data.getData();
				// The file at the returned URI path is tried first; the bitmap in the data extra
				// is used when that path is absent or fails to decode.
				if (outUri != null) {
					cropBitmap = BitmapFactory.decodeFile(outUri.getPath());
				}
				if (cropBitmap == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						cropBitmap = (Bitmap) extra.get("data");
						if (cropBitmap != null) {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						}
					}
				}
				// When both sources fail, null clears the card picture.
				cardIcon.setImageBitmap(cropBitmap);
				break;
			case 45057:
				ContentResolver resolver = getContentResolver();
				// 获得图片的uri
				Uri originalUri = data.getData();

				try {
					// Loads the full image, then keeps a copy shrunk to a fifth per side, e.g.
					// 1000 by 800 becomes 200 by 160, and recycles the original.
					Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if(bitmap2 != null)
					{
						Bitmap bm2 = FileUtils.scaleBitmap(bitmap2, bitmap2.getWidth()/5, bitmap2.getHeight()/5);
						bitmap2.recycle();
						cardIcon.setImageBitmap(bm2);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		
	}
	
	public void showPicturePickerDialog(Activity activity) {
		DialogUtils.showListDialog(activity,
				R.string.picture_picker_dialog_title, 
				new String[] {
						getResources().getString(R.string.picture_picker_dialog_item_1),
						getResources().getString(R.string.picture_picker_dialog_item_2)
		}, R.string.generic_cancel, new DialogInterface.OnClickListener() {
			// Holds the code of the option last started; each case sets it before calling
			// startActivityForResult.
			int requestCode;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 captures with the camera and item 1 picks from the gallery; any other
				// value does nothing.
				switch (which) {
				case 0:
					dialog.dismiss();
					// With EXTRA_OUTPUT the camera writes the full photo to image.jpg in external
					// storage instead of returning it, which is why the camera result case reads
					// that path.
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
					requestCode = 40960;
					startActivityForResult(imageCaptureIntent, requestCode);
					break;
				case 1:
					dialog.dismiss();
					Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
					requestCode = 40962;
					pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(pickIntent, requestCode);
					break;
				}
			}
		});
	}
}
