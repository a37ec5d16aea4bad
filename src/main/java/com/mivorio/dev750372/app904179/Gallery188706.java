/*
 * Shows the bundled asset photos as a grid of square thumbnails and offers, for each one, opening
 * it, setting it as the wallpaper or sharing it. Tapping a thumbnail calls openPhoto, which starts
 * a content activity looked up by class name. A long press builds a context menu whose group id
 * names the action and whose item id carries the adapter position; onContextItemSelected then
 * dispatches on those two ids. Setting a wallpaper may first need the storage permission;
 * selectedPosition and permissionRequestCode carry the choice across to
 * onRequestPermissionsResult. A receiver for wallpaper changes shows a success toast only while
 * wallpaperPending is set, and it must stay registered from onCreate until onDestroy.
 */
package com.mivorio.dev750372.app904179;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery188706 extends MivorioActivity implements PhotoClickListener {

	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static ActivityHelper parentChecker = new ActivityHelper();

	/**
	 * -1 means the style has not been resolved yet; onCreate only asks ThemeResolver while it is
	 * still -1.
	 */
	int styleId = -1;
	/**
	 * Set to 2 before a permission request, which is the only code onRequestPermissionsResult
	 * handles here.
	 */
	int permissionRequestCode;

	private int savedPosition = -1;
	/**
	 * Set true just before a direct WallpaperManager.setStream call and cleared on IOException or
	 * once the receiver has shown its toast, so the toast follows only those direct sets.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the final field keeps that one
	 * instance for both calls.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	PhotoAdapter photoAdapter;

    private int itemWidth = 0; //image size in portrait mode
	private int columnCount = 0; //number of columns in index
    /**
     * 1 selects a grid; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;

	/**
	 * Static, so it is read once when the class loads; the view holder reads it too when deciding
	 * on a context menu.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
	private static boolean canShare = true;
    
    @Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery188706_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item id carries the adapter position, and the group id carries the action. An
		// id of NO_POSITION comes from a holder that is not bound, so that item goes to the
		// superclass.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		
		// Group 1 is the wallpaper action and group 3 is share, matching the groups added in
		// onCreateContextMenu. Group 2 does nothing, and any other group goes to the superclass.
		switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// The code and position are kept so that onRequestPermissionsResult can resume
					// with the same photo once access is granted.
					permissionRequestCode = 2;
					selectedPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, the app's own dialog comes first. Only its
						// positive button leads on to the system request, and cancel drops the
						// action.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String prompt = getString(R.string.file_save_permission_request);

							//prompt for the optional file save request
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int button) {
									switch (button) {
										case DialogInterface.BUTTON_POSITIVE:
											//show the system permissions dialog
											ActivityCompat.requestPermissions(Gallery188706.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								}
							};
							AlertDialog optionPrompt = new AlertDialog.Builder(this)
									.setMessage(prompt)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create();
							optionPrompt.show();
							return true;
						}
						//show the system permissions dialog
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						return true;
					}
					// Permission is already held, so the wallpaper is set right away.
					setAsWallpaper(position);
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);			
		}
		
		// Groups 1, 2 and 3 consume the item even when their action did nothing.
		return true;
	}
	

	/**
	 * Returns a chooser for a SEND intent whose stream is a content URI made of the provider
	 * authority plus the asset path, e.g. "Gallery188706/gallery_904179_750372_188706/a.jpg"
	 * becomes ".../FileAssetProvider/Gallery188706/gallery_904179_750372_188706/a.jpg". It returns
	 * null when sharing is off or the photo has no path.
	 */
	private Intent createShareIntent(int position) {
		if (!canShare) {
			return null;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type is always JPEG, whatever the asset's extension.
		intent.setType("image/jpeg");

		String assetUrl = getPhotoPath(position);
		if (assetUrl != "") {
            assetUrl = "content://com.mivorio.dev750372.app904179.provider.FileAssetProvider/" + assetUrl;
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(assetUrl));

            return Intent.createChooser(intent, getString(R.string.share_using));
        }

		return null;
	}
	
	/**
	 * Tries up to three routes in turn: on old releases it streams the asset straight into
	 * WallpaperManager; otherwise it copies the asset to public storage and offers it through an
	 * ATTACH_DATA chooser; if no activity can take that chooser, it uses WallpaperHelper's
	 * fallback or, failing that, the direct stream.
	 */
	private void setAsWallpaper(final int position) {
		if (!canSetWallpaper) {
			return;
		}

		//on older devices without chooser support, set the wallpaper directly from the asset
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				try {
					wallpaperPending = true;
					InputStream in = getResources().getAssets().open(assetPath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(in);
					in.close();
					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		//otherwise copy the image to the SDCard and offer it to the "set as" chooser
		if (canSetWallpaper) {
			String assetPath = getPhotoPath(position);
            if (assetPath != "") {
            	//copy the bitmap file to the SDCard
            	Uri fileUri = saveToGallery(position, canSetWallpaper);
				if (fileUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				final File bitmapFile = new File(fileUri.getPath());
				final String []filePathArr = new String[] { bitmapFile.getAbsolutePath() };

            	//look up the media store to see if this item has a registered URI
				ContentResolver contentResolver = getContentResolver();
				// Looks for an existing MediaStore row whose DATA column equals the file's
				// absolute path.
				final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", filePathArr, null);

				Uri mediaUri = null;

				if (cursor != null && cursor.moveToFirst())	{
					//the media store knows about the image, so just reference it
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (bitmapFile.exists()) {
					//first time image has been referenced, so register it into the media store
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, bitmapFile.getAbsolutePath());
					// If the scan broadcast sent by saveToGallery has not been processed yet, the
					// query above finds nothing, and this registers the file directly.
					mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				// The cursor is closed on both branches, whether or not it held a row.
				if (cursor != null) {
					cursor.close();
				}

				if (mediaUri != null) {
					//let the user pick the app that sets the image as the wallpaper
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");

					intent.putExtra("mimeType", "image/*");
					// Grants the chosen app read and write access to the media URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

					// Lets the chooser start in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
						return;
					} catch (ActivityNotFoundException ex) {
						// The helper's fallback, when present, replaces the direct stream below.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
							return;
						}

						//attach data not supported, set the wallpaper directly from the asset
				       	try {
				        	if (assetPath != "") {
						        try {
						    		wallpaperPending = true;
						    		InputStream in = getResources().getAssets().open(assetPath);
						    		WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						        	wallpaperManager.setStream(in);
						        	in.close();
						        	getActivityTitleForAnalytics();
						       	} catch (IOException ioe) {
						       		wallpaperPending = false;
						       		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						       	} 
				            }
				       	}
				       	catch (NullPointerException npe)
				       	{
				       	}
					}
				}
			}
		}
	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending. Wallpaper-changed
	 * broadcasts may come from any source, and the flag limits the toast to the sets started here.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
	      //display the wallpaper received toast notification
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
	   }
	}
	
	private Uri saveToGallery(int position, boolean isWallPaper)
	{
		Uri bitmapUri = null;
		String assetPath = getPhotoPath(position);
		if (assetPath != "")
		{
			// The asset path is parsed only to take its last path segment as the file name.
			Uri imageUri = Uri.parse(assetPath);
			if (imageUri != null)
			{
		        String filename;
		        String extension;
		        
		        File exportDir;
				
		        filename = imageUri.getLastPathSegment();
		        extension = filename.substring (filename.lastIndexOf ("."));
				
				if (isWallPaper)
				{
					if (filename == null || "".equals (filename))
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
					else
					{
						extension = filename.substring (filename.lastIndexOf ("."));
						filename = "wallpaper";
					}
				}
				else
				{
					if (filename == null || "".equals (filename))
					{
						filename = "image";
						extension = ".jpg";
					}
				}
            
                // From API 8 on, the public Pictures directory comes from the platform; before
                // that, it is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
                { 
	                String sp = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
	                exportDir = new File(sp, java.io.File.separator + "Baddie Teen Outfit Ideas 2019");
                }
                else
                {
                	exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Baddie Teen Outfit Ideas 2019");
                } 
                
               	//create the storage directory if it does not exist
                if (!exportDir.exists())
                {
	                exportDir.mkdirs();
                }

				String exportPath = exportDir.getAbsolutePath();
                if (exportPath != null)
                {
                	exportPath = uniqueFileUrl (exportPath, filename, extension);
                }

               	//open a file handle to write the image data to on the SD card
                File file = null;
                if (exportPath != null) 
                {
                	// Parses the URL back so that getPath yields the filesystem path for the File.
                	bitmapUri = Uri.parse(exportPath);
                	if (bitmapUri != null)
                	{
               			file = new File(bitmapUri.getPath());		                		
                	}
                }

                //make sure no exceptions occured creating the new file
                if (file != null)
                {
		        	try {
		                //save a copy to disk for the user
		        		AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
		                copyAssetToFile(fd, file);
		                
		                //we need to make sure the OS notifies MediaStore about the new file
		                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, bitmapUri);
				        sendBroadcast(mediaScanIntent);

		        	} catch (IOException ex) {
		            	// The trace is printed, and no Uri is returned for the missing or partial copy.
		            	ex.printStackTrace();
		            	bitmapUri = null;
		            }
                }
			}
		}
			
    	return bitmapUri;				
	}

	private static String uniqueFileUrl(String path, String filename, String extension)
	{
        int count = 0;
        String newPath = path;
        String uniqueName = filename + extension;
        File file = new File(newPath, uniqueName);
        while (file.exists()) {
            count++;
            uniqueName = filename + count + extension;
            file = new File(newPath, uniqueName);
        }

        return "file://" + path + File.separator + uniqueName;
    }

    /**
     * Copies through an 8192-byte buffer and closes both streams in finally. Any IOException is
     * printed and rethrown, so the caller sees the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File dst)
    		throws IOException {
    	
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            int nByte;
            while ((nByte=in.read(buf)) != -1) {
                out.write(buf, 0, nByte);
            }
        } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
        } finally {
                try {
                        if (in != null) {
                                in.close();
                        }
                        if (out != null) {
                                out.close();
                        }
                } catch (IOException ex) {
                        ex.printStackTrace();
                        throw ex;
                }
        }
    }
	
	/**
	 * Static nested adapter; clicks reach the activity only through the PhotoClickListener passed
	 * in.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		private final LayoutInflater inflater;
		int filesArrayId = R.array.Gallery188706_photo_index_files;
		String []photoFiles;
		Resources resources;
		private ImageCache imageLoader = null;
		private int imageSize;
		private PhotoClickListener listener;
		
		public PhotoAdapter(Context context, int iSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			// The names are read once; their count is the number of grid items.
			photoFiles = resources.getStringArray(filesArrayId);
            imageSize = iSize;
            this.listener = listener;
		}

		@Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, imageSize, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null)
			{
				if (photoHolder.thumbnail != null)
				{
			    	// Builds the asset path used as the cache key. The view's tag holds it while a
			    	// load is pending and is cleared when loadDrawable returns a drawable right
			    	// away.
			    	String photo = "Gallery188706/gallery_904179_750372_188706/" + photoFiles[position];

			    	ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, photo);
				    photoHolder.thumbnail.setTag(photo);

				    BitmapDrawable thumbnail = imageLoader.loadDrawable(photo, callback);
				    if (thumbnail != null)
				    {
		    			photoHolder.thumbnail.setImageDrawable(thumbnail);
					    photoHolder.thumbnail.setTag(null);	    	    
				    }
				}
			}
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }


		/**
		 * Forwards taps to the listener's openPhoto and builds the long-press menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			public PhotoViewHolder(View itemView, int iSize, PhotoClickListener listener) {
				super(itemView);
                this.listener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its two actions is
				// enabled.
				if (canSetWallpaper || canShare)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

                thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null){
                    // Makes the thumbnail a square of the size computed in onCreate.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(iSize, iSize);
                    thumbnail.setLayoutParams(param);
                }

			}
			@Override
			public void onClick(View v) {
                if (listener != null) {
                    // The position can be NO_POSITION (-1) while the holder is not bound; it is
                    // passed on as is.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
			}
			
			 @Override
		     public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				 // The position becomes the item id and the group marks the action;
				 // onContextItemSelected reads both back.
				 int position = getAdapterPosition();

				 menu.setHeaderTitle(R.string.photo_context_menu_title);
				 if (canSetWallpaper) {
			     	 menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				 }
				 if (canShare) {
			     	 menu.add(3, position, 0, R.string.photo_context_menu_share);
				 }
		     }
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Code 2 is the wallpaper request made from the context menu, and it resumes with the
		// stored position.
		switch (requestCode) {
			case 2:
				{
					// An empty result array comes from an interrupted request and is treated like
					// a denial.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						setAsWallpaper(selectedPosition);
					}
				}
				return;
			default:
				break;
		}
		// Any other request code goes to the superclass.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    private int selectedPosition;
    /**
     * Returns "" when the entry in the photo files array is empty, and otherwise the entry under
     * the gallery asset folder. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        final String[] filesArray = getResources().getStringArray(R.array.Gallery188706_photo_files);
        if (!"".equals(filesArray[position])) {
            photoPath = "Gallery188706/gallery_904179_750372_188706/" + filesArray[position];
        }

        return photoPath;
    }

    @Override
	public final void openPhoto(int position) {
		//launch the content activity if one is defined
		try {
			// The content activity is found by name at run time; if no such class exists, the
			// catch below swallows the error and the tap does nothing.
			Class contentActivityClass = Class.forName("com.mivorio.dev750372.app904179." + "Gallery188706_Content");

			Intent intent = new Intent(this, contentActivityClass);
			// CLEAR_TOP brings back an instance already on the back stack instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity receives the tapped position under "index_position".
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException ex) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before anything else in setup; onDestroy unregisters it.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		if (styleId == -1)
		{
			styleId = ThemeResolver.getStyleId(this);
		}

        setToolbarTitle(R.string.Gallery188706_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail is at most a third of the shorter side, and the column count is rounded
            // up. E.g. 1000×1500: min(333, 500) = 333, and 1000 / 333 = 3 < 3.003, so there are 4
            // columns. For 1080×1920: 360, and exactly 3 columns.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            int columns = display.getWidth() / itemWidth;
            if (columns < (double) display.getWidth() / itemWidth) {
                columns = columns + 1;
            }
            columnCount = columns;
            // Recomputed so that the columns share the full width: 1000 / 4 = 250 pixels each.
            itemWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            //pick the layout manager for the layout mode
            switch (layoutMode) {
                case 1:
                    // Uses the same count as columnCount.
                    layoutManager = new GridLayoutManager(this, columns);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }


        // The ad is loaded here and again in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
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
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, adLayout);
	}

	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
	}

}
