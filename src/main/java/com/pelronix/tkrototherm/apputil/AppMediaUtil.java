/*
 * Static helpers for the app's media files on external storage: creating the folders under one
 * root, saving bitmaps as JPEG plus a smaller copy under the same file name, scaling and rotating
 * bitmaps, building timestamped names, zipping and unzipping files, and deleting files.
 * createPhotoFolders should run before the save methods, because those create files inside the
 * Media, MediaThumb, Video and VideoThumb folders and fail when the folders are missing. Every
 * method logs through MODULE and most record their name in the shared static TAG. Most methods
 * catch exceptions and return null or false, while zipMedia and unzipMedia rethrow them as
 * IOException.
 */
package com.pelronix.tkrototherm.apputil;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AppMediaUtil {
	
	public static String TAG = "";
	public static final String MODULE = "AppMediaUtil";
	//------------Image Specific Folders and their respective path-----------------------------//
	public static final String APP_PATH = Environment.getExternalStorageDirectory().toString()+"/"+"TeamKonnect";
	public static final String APP_MEDIA_THUMB_PATH = APP_PATH+"/MediaThumb";
	public static final String APP_MEDIA_PATH = APP_PATH+"/Media";
	
	//--------------------Video Specific Thumbnails-----------------------------------------------//
	public static final String APP_VIDEO_THUMB_PATH = APP_PATH+"/VideoThumb";
	public static final String APP_VIDEO_PATH = APP_PATH+"/Video";
	
	//--------------------Exception Specific Path-----------------------------------------------//
	public static final String APP_EXCEP_PATH= APP_PATH+"/Exception";
	
	 //--------------------HistoryWall Specific Path-----------------------------------------------//
	public static final String APP_HW_PATH= APP_PATH+"/HistoryWall";
	/**
	 * createPhotoFolders does not create the HistoryWall, Thump or JobDocument folders.
	 */
	public static final String APP_HW_THUMP_PATH= APP_HW_PATH+"/Thump";
	public static final String APP_JOB_DOC_PATH = APP_PATH+"/JobDocument";
	 
	// Thumbnail and buffer sizes
	private static final int LARGE_THUMBSIZE = 1024;
	/**
	 * Sizes are square bounding boxes in pixels: getResizedBitmap fits an image inside them, so
	 * thumbnails are at most 120 by 120 and the larger video stills at most 1024 by 1024.
	 */
	private static final int THUMBSIZE = 120;
	/**
	 * Chunk size used when reading source files in zipMedia.
	 */
	private static final int BUFFER_SIZE = 1024;
	
	//------------------------END-------------------------------------------------------//
	
	public static boolean createPhotoFolders()
	{//--------------Create required folders for the application-----------------------------//
		// Returns true whenever storage is mounted and nothing throws, even if a mkdir call fails,
		// because those results are ignored; returns false when storage is not mounted.
		TAG = "createPhotoFolders";
		Log.d(MODULE,"createPhotoFolders");
		boolean isExternalPresent = false;
		
		try
		{
			if(isExternalStoragePresent())
			{
				isExternalPresent = true;
				
				File appDir = null;
				
				//-------------Create Root Folder if not created----------------//
				appDir = new File(APP_PATH);
				// mkdirs creates the root along with any missing parents, while the subfolders
				// below use mkdir, which needs the root to exist already; that is why the root
				// comes first.
				if (!appDir.exists())
					appDir.mkdirs();
				
				//-------------Create Media Thumbnail Folder if not created----------------//
				appDir = new File(APP_MEDIA_THUMB_PATH);
				if (!appDir.exists())
					appDir.mkdir();
				
				//-------------Create Media  Folder if not created----------------//
				appDir = new File(APP_MEDIA_PATH);
				if (!appDir.exists())
					appDir.mkdir();
				
				appDir=null;
				
				//--------------------Create the Video Thumbnails Folder--------------------------//
				//-------------Create Video Thumbnail Folder if not created----------------//
				appDir = new File(APP_VIDEO_THUMB_PATH);
				if (!appDir.exists())
					appDir.mkdir();
				
				//-------------Create Video Folder if not created----------------//
				appDir = new File(APP_VIDEO_PATH);
				if (!appDir.exists())
					appDir.mkdir();
				
				appDir=null;
				
				//-------------Create Exception Folder if not created----------------//
				appDir = new File(APP_EXCEP_PATH);
				if (!appDir.exists())
					appDir.mkdir();
				
				appDir=null;
			}
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
			isExternalPresent = false;
		}
		return isExternalPresent;
	}
	
	/**
	 * Accepts only MEDIA_MOUNTED, the read-write state, so a read-only mount counts as absent.
	 */
	private static boolean isExternalStoragePresent() 
	{
		TAG = "isExternalStoragePresent";
		Log.d(MODULE,"isExternalStoragePresent");
		boolean mExternalStorageAvailable = false;
		try
		{
			String state = Environment.getExternalStorageState();
			
		    if (Environment.MEDIA_MOUNTED.equals(state)) 
		    {
		        // We can read and write the media------------------//
		        mExternalStorageAvailable = true;
		    } 
		    else 
		    {
		        // The media is not mounted for reading and writing-----//
		        mExternalStorageAvailable = false;
		    }
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
			mExternalStorageAvailable = false;
		}
	    
	    return mExternalStorageAvailable;
		
	}
	
	/**
	 * Writes the full image at JPEG quality 75 to Media and a 120-pixel thumbnail at quality 60
	 * under the same name in MediaThumb. It returns that shared name, built from a unique id, an
	 * underscore, a timestamp and .jpg, or null on any exception.
	 */
	public static String saveCapturedImageOnSDCarrd(Bitmap bitmap)
	{
		TAG = "saveCapturedImageOnSDCarrd";
		Log.d(MODULE,"saveCapturedImageOnSDCarrd");
		String photoName = null;
		
		try
		{
			photoName = AppUtils.createUniqueId() +"_"+AppUtils.GetDateTime_filename()+ ".jpg";
			
			//--------------------Create the Media File------------------------------//
			FileOutputStream fs = null;
			String path = AppMediaUtil.APP_MEDIA_PATH+"/"+photoName;
			File file = new File(path);
			// createNewFile returns false when the name already exists; the existing file is then
			// left as it is and not written, but the name is still returned.
			if(file.createNewFile())
			{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				byte[] image = stream.toByteArray();
				fs = new FileOutputStream(file);
				// The finally closes the stream even if write throws; the exception then reaches
				// the outer catch, and the method returns null.
				try
				{
					fs.write(image);
				}
				finally
				{
					fs.close();
				}
			}
			
			//------------------Create the thumbnail file for image--------------------------//
			path = APP_MEDIA_THUMB_PATH+"/"+photoName;
			file = new File(path);
			if(file.createNewFile())
			{
				Bitmap mBitmap = getResizedBitmap(bitmap, THUMBSIZE, THUMBSIZE);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
				byte[] image = stream.toByteArray();
				fs = new FileOutputStream(file);
				try
				{
					fs.write(image);
				}
				finally
				{
					fs.close();
				}
			}
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
			photoName = null;
		}
		return photoName;
	}
	
	/**
	 * Saves the given frame twice under the caller's name url: scaled to fit 1024 pixels square in
	 * Video, and to fit 120 pixels square in VideoThumb. It returns url on success, or null if
	 * either step throws.
	 */
	public static String saveVideoThumbnailOnSDCard(Bitmap bitmap,String url)
	{
		String Videopath = "";
		TAG = "saveVideoThumbnailOnSDCard";
		Log.d(MODULE,"saveVideoThumbnailOnSDCard");
		
		try
		{
			FileOutputStream fs = null;
			File file = null;
			
			file = new File(APP_VIDEO_PATH+"/"+url);
			if(file.createNewFile())
			{
				Bitmap mBitmap = getResizedBitmap(bitmap, LARGE_THUMBSIZE, LARGE_THUMBSIZE);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				byte[] image = stream.toByteArray();
				fs = new FileOutputStream(file);
				try
				{
					fs.write(image);
				}
				finally
				{
					fs.close();
				}
			
			}
			file = null;
			file = new File(APP_VIDEO_THUMB_PATH+"/"+url);
			if(file.createNewFile())
			{
				Bitmap mBitmap = getResizedBitmap(bitmap, THUMBSIZE, THUMBSIZE);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
				byte[] image = stream.toByteArray();
				fs = new FileOutputStream(file);
				try
				{
					fs.write(image);
				}
				finally
				{
					fs.close();
				}
			}
			Videopath = url;
		}
		catch(Exception excep)
		{
			Videopath = null;
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
		}
		
		return Videopath;
	}
	
	/**
	 * Scales bm to fit within newWidth by newHeight and keeps its aspect ratio, because
	 * ScaleToFit.CENTER uses the smaller of the two scale factors. For example, a 4000 by 3000
	 * image in a 120 box gets min(120/4000, 120/3000) = 0.03 and comes out as 120 by 90. The same
	 * rule applies to images smaller than the box, so those are enlarged.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
      int width = bm.getWidth();
      int height = bm.getHeight();
      RectF inRect = new RectF(0, 0, width, height);
      RectF outRect = new RectF(0, 0, newWidth, newHeight);
      Matrix m = new Matrix();
      m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
      return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    } 
	
	/**
	 * orientation is in degrees, clockwise when positive; createBitmap sizes the result to the
	 * rotated bounds, so a value of 90 swaps width and height. On any exception the input bitmap
	 * is returned unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		TAG = "rotateBitmap";
		Log.d(MODULE,"rotateBitmap");
		try
		{
	        Matrix matrix = new Matrix();
	        matrix.postRotate(orientation);
	        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
		}
		return bitmap;
	}
	
	public static String getSaveFileName(String extension) {
		TAG = "getSaveFileName";
		Log.d(MODULE,"getSaveFileName");
		String fileName = null;
		
		try
		{
			// In android DateFormat, hh is the 12-hour field, so names do not show AM or PM.
			// extension is appended as given, so the caller must include its dot, as in ".jpg".
			String stringDate = DateFormat.format("yyyyMMddhhmmssSSS", new Date()).toString();
			fileName = AppUtils.createUniqueId()+"_"+stringDate + extension;
			Log.d(MODULE,TAG+" fileName " + fileName);
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
		}
		return fileName;
	}
	
	public static String getCurrentFormatDate()
	{
		TAG = "getCurrentFormatDate";
		Log.d(MODULE,"getCurrentFormatDate");
		String formatedDate = null;
		
		try
		{
			Calendar currentDate = Calendar.getInstance(); 
			// In SimpleDateFormat, four or more M letters print the full month name, so the result
			// is the English month name, then the day and the year, separated by " - ".
			SimpleDateFormat formatter = new SimpleDateFormat("MMMMMMMMM - dd - yyyy",Locale.US);
			formatedDate = formatter.format(currentDate.getTime());
		}
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
		}
		return formatedDate;
	 }
	
	//------------------------------Zip Media On TabletStorage-------------------------------//
	
	public static void zipMedia(String[] sourceFiles, String zipFile)throws IOException 
	{
		// Each source file becomes one entry named by its text after the last "/". Two sources
		// with the same file name in different folders therefore give duplicate entry names, and
		// ZipOutputStream rejects the second with an exception. Any failure is logged and rethrown
		// wrapped in IOException.
		TAG = "zipMedia";
		Log.d(MODULE,"zipMedia");
		try
		{
		    //--------------Create a buffer for reading the files--------------//
			byte[] buf = new byte[BUFFER_SIZE];
	
		    //-----------Create the ZIP file---------------------------------//
		    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
	
			try
			{
			    //----------Compress the files------------------//
				for (int i = 0; i < sourceFiles.length; i++)
			    {
			      // Each input is closed in its own finally and the archive in the outer one, so a
			      // failure on one file still closes both streams before the rethrow.
			      BufferedInputStream in = new BufferedInputStream(new FileInputStream(sourceFiles[i]), BUFFER_SIZE);
		
			      //----------------Transfer bytes from the file to the ZIP file---------//
			      int len;
			      
			      try
			      {
			    	  //----------------Add ZIP entry to output stream-------------//
			    	  out.putNextEntry(new ZipEntry(sourceFiles[i].substring(sourceFiles[i].lastIndexOf("/") + 1)));
			    	  
			    	  while ((len = in.read(buf,0,BUFFER_SIZE)) != -1)
			    	  {
			    		  out.write(buf, 0, len);
			    	  }
			      }
			      finally
			      {
			    	  //-----------------Complete the entry---------------------//
			    	  in.close();
			      }
			      
		
			    }
			}
			finally
			{
				//------Complete the ZIP file---------------------------//
				out.close();
			}
		  }
		catch(Exception excep)
		{
			Log.e(MODULE,TAG+", Exception Occurs "+excep);	
			throw new IOException(excep);
		}
	}
	
	//------------------------------UnZip Media From SDcard-------------------------------//
	
	public static void unzipMedia(String recordedFilePath,String mUnzipFileName)throws IOException
	{
		// Extracts every entry of the archive at recordedFilePath into the folder mUnzipFileName,
		// creating it and any subfolders as needed and overwriting files with the same name.
		TAG = "unzipMedia";
		Log.d(MODULE,"unzipMedia");
		try
		{
			//---------Create destination root folder------------------_//
			File appDir = new File(mUnzipFileName);
			if (!appDir.isDirectory()) 
				appDir.mkdirs();
			
			//---------Create ZipInputStream from zip file------------------_//
			ZipInputStream zipIn = new ZipInputStream(new FileInputStream(recordedFilePath));
			ZipEntry entry = null;
	
			try
			{
				
				//----------Retrive the entries from zip---------------------//
				while ((entry = zipIn.getNextEntry()) != null) 
				{
					
					// Each entry name is resolved against the target before anything is written. A
					// name such as "../x" resolves outside the folder and stops the extraction
					// with an IOException, and entries written before it stay on disk.
					if (!isInsideFolder(appDir, entry.getName()))
						throw new IOException("Zip entry is outside the target folder: " + entry.getName());
					
					String filePath = new File(appDir, entry.getName()).getPath();
				
					//------------------If the entry is a directory, make the directory----------------------//
					if (entry.isDirectory()) 
					{
						File file = new File(filePath);
						//----------make directory if not exist-----------------------//
						if (!file.isDirectory()) 
							file.mkdirs();
					} 
					else 
					{
						//--------------Write the file to the disk--------------//
						new File(filePath).getParentFile().mkdirs();
						// false opens the file in overwrite mode, so an existing file is replaced.
						FileOutputStream outStream = new FileOutputStream(filePath, false);
					
						try
						{
							
							//-----------Read the zip file and write byte by byte into new file at specified file path--------//
							int len;
							// ZipInputStream.read() returns -1 at the end of the current entry,
							// not of the archive, so this loop copies exactly one entry, one byte
							// per call.
							while ((len = zipIn.read()) != -1) 
								outStream.write(len);
							zipIn.closeEntry();
						}
						finally
						{
							//------------close the file-----------------//
							outStream.close();
						}
												
					}
	
				}
			}
			finally
			{
				//------close zip file----------------//
				zipIn.close();		
			}
		}
		catch (Exception e) 
		{
			// Failures from any step, including the outside-folder check, are logged and rethrown
			// as an IOException that wraps the cause.
			try 
			{
				Log.e(TAG, "Unzip exception", e);
			} 
			catch (Exception excep) 
			{
				Log.e(MODULE,TAG+", Exception Occurs "+excep);	
			}
			throw new IOException(e);
		}
	}


/**
 * Compares canonical paths, which resolve ".." and symbolic links. Appending the separator to
 * basePath stops a sibling such as "/data/out2" from matching the base "/data/out".
 */
private static boolean isInsideFolder(File folder, String entryName) throws IOException
{
	String basePath = folder.getCanonicalPath();
	String targetPath = new File(folder, entryName).getCanonicalPath();
	return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
}

/**
 * imageName must be a full path, because a bare name resolves against the process working
 * directory rather than the media folders. Returns false when nothing was deleted, including when
 * the file does not exist.
 */
public static boolean removeMediaFromSDCard(String imageName)
{
	TAG = "removeMediaFromSDCard";
	Log.d(MODULE,"removeMediaFromSDCard");
	boolean isRemove = false;
	try
	{
		File file = new File(imageName);
		isRemove = file.delete();
	}
	catch(Exception excep)
	{
		Log.e(MODULE,TAG+", Exception Occurs "+excep);	
		isRemove = false;
	}
	return isRemove;
}
}
