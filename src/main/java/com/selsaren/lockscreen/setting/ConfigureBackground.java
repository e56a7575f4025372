/*
 * Lets the user choose the lock-screen background in one of three ways. A radio group switches
 * between random and fixed mode, a grid shows downscaled thumbnails of background images stored
 * under the app's files directory, and a custom image can be picked and cropped from the gallery.
 * onCreate loads the "BackGroundPicture" preferences first, because the mode listener, the item
 * listeners and onActivityResult all write through the shared prefs field. pickCustomBackground
 * sends a crop request under customBackgroundRequestCode. Only an OK result for that code records
 * the cropped file's path and switches to custom, non-random mode.
 */
package com.selsaren.lockscreen.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.selsaren.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigureBackground extends Activity {
	SharedPreferences prefs;
	private RadioGroup radioGroup;
	String appFilesPath;
	/**
	 * Request code for the gallery crop. Because it is a final field set from a constant, it can
	 * serve as a case label in onActivityResult.
	 */
	private final int customBackgroundRequestCode=1991;
	/*
	 * 得到SDcard路径,传入下面的链接中，创建文件，显示压缩后“现有背景”的图片
	 */
	private String sdcardPath=File.separator+"sdcard";
	
	@Override
	//调用startActivityForResult()方法跳转后返回的结果
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		//RESULT_OK，判断另外一个activity已经结束数据输入功能，Standard activity result:operation succeeded.
		if (resultCode==RESULT_OK){
			//返回的requestcode要跟发出去的请求是一样的
			switch(requestCode){
				// The saved path is the same file the crop intent was told to write, so it must
				// match the URI built in pickCustomBackground. Falling through into default does
				// nothing further, since default only breaks.
				case customBackgroundRequestCode:
					prefs.edit().putString("Bg_File_Path", sdcardPath+File.separator+"CustomeBackGround"+File.separator+"temp1.jpg").commit();
					prefs.edit().putBoolean("If_Custome_Bg", true).commit();
					prefs.edit().putBoolean("If_Random_Bg", false).commit();
					default:
					break;
				}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configbackgroundview);
		GridView gridView = (GridView) findViewById(R.id.background_wall);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		prefs = getApplicationContext().getSharedPreferences("BackGroundPicture",MODE_PRIVATE);
		// Random mode is the default when the key was never written, so a fresh install starts
		// with radio0 checked. The listener is set first, so the check also enables or disables
		// the grid.
		radioGroup.setOnCheckedChangeListener(new BackgroundModeListener(this,gridView));
		if (prefs.getBoolean("If_Random_Bg", true)) {
			radioGroup.check(R.id.radio0);
		} else {
			radioGroup.check(R.id.radio1);
		}
		// 应用的安装在/data/data/com.selsaren/files下，作为背景图片的读取路径
		appFilesPath = getApplicationContext().getFilesDir().getAbsolutePath();
		// One grid entry is made per BackgroundResources.ids element, read from files bg0, bg1 and
		// so on in files/backgroundimage. Grid position i therefore matches file bgi, and each
		// file is decoded down to 108×192 pixels.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < BackgroundResources.ids.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", decodeScaledBitmap(appFilesPath + File.separator
							+ "backgroundimage" + File.separator + "bg" + i,
					108, 192));
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.background_layout, new String[] { "ItemImage" },new int[] { R.id.background });
		// The Bitmap values are bound to the item views by a custom ViewBinder rather than by the
		// adapter's default binding.
		adapter.setViewBinder(new BackgroundBitmapViewBinder(this));
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new BackgroundItemClickListener(this));
	}
    /*
     * 调用系统的图片截取功能，将截取到的图片返回到“设为背景图片”的位置，目标路径为一个jpg格式的ImageUri
     * 即sdcardpath=“/sdcard”+"/CustomeBackGround"+"/temp1.jpg"
     */
	final void pickCustomBackground(){
		//URI地址，sdcard下创建一个代表temp1.jpg文件，把图片裁剪后放到目标地址中
		//先获得屏幕尺寸，有正确的比例尺生成的裁剪照片更漂亮，不然会扭曲成方的
		Display display=getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);
		int width=size.x;
		int height=size.y;
		
		// mkdir creates only the last folder, so /sdcard must already exist for this to succeed.
		File tmp=new File(sdcardPath+File.separator+"CustomeBackGround");
		if(!tmp.exists()){
			tmp.mkdir();
		}
		Uri imageUri=Uri.parse("file://"+sdcardPath+File.separator+"CustomeBackGround"+File.separator+"temp1.jpg");
		//由图库选取图片
        Intent intent = new Intent("android.intent.action.GET_CONTENT",null);
        intent.setType("image/*");
       
        //裁剪图片的宽高比例，根据屏幕比例
        intent.putExtra("crop", "true");
        // The aspect ratio and the output size both equal the screen size, for example 1080×1920,
        // so the cropped image fills the screen without distortion.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        //裁剪后输出图片的尺寸大小
        intent.putExtra("outputX",width);
        intent.putExtra("outputY",height);
        
        intent.putExtra("scale",true);//去黑边
        
        intent.putExtra("return-data",false);
        
        //裁剪后图片的保存路径
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent,customBackgroundRequestCode);		
	}
	/**
	 * 将图片解码到目前图片view的大小
	 * @param path:文件路径
	 * @param dstWidth：图片view的像素宽度
	 * @param dstHeight：图片view的像素高度
	 * @return 已经经过压缩清晰度的图片的Bitmap
	 */
	private Bitmap decodeScaledBitmap(String path,int dstWidth,int dstHeight){
		BitmapFactory.Options op = new BitmapFactory.Options();
        //只解码图片的边界信息，得到宽度高度等信息而不分配像素内存
        op.inJustDecodeBounds=true;
        op.inPreferredConfig=Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, op);
        
        //图片的原始的宽度和高度
        int bitmapWidth=op.outWidth;
        int bitmapHeight=op.outHeight;
        //为需要展示的图片设定高和宽，压缩像素密度
        float widthRatio=0.0f,heightRatio=0.0f;
        // Both ratios stay 0 when the image already fits inside the target. An inSampleSize of 0
        // is then treated as 1, which means full resolution.
        if (bitmapWidth>dstWidth||bitmapHeight>dstHeight){
        	widthRatio=(float)bitmapWidth/dstWidth;
        	heightRatio=(float)bitmapHeight/dstHeight;
         }
        op.inJustDecodeBounds=false;
        //inSampleSize == 1返回图片实际大小;2,宽高压缩为1/2,存储为1/4;4，宽高压缩为1/4,存储为1/16
        op.inSampleSize=(int)Math.max(widthRatio,heightRatio);
        //在/data/data/../files/backgroundimage路径下提取文件，执行此操作时才会将其加载至内存
        Bitmap bitmap = BitmapFactory.decodeFile(path,op);
        // createScaledBitmap then forces the exact 108×192 size, stretching the image if the
        // source aspect ratio differs.
        return Bitmap.createScaledBitmap(new WeakReference<Bitmap>(bitmap).get(), dstWidth, dstHeight, true);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	    // Starts analytics session tracking; onPause ends it.
	    com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	    com.umeng.analytics.MobclickAgent.onPause(this);
	}

	
}
