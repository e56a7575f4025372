/*
 * Decides whether an app matches a search query by running the matching classes named in the
 * matchalgorithmconfig XML resource, in the order they are listed. Each name read from that
 * resource is joined to this package name so the class can be loaded by reflection. A fresh
 * instance is then made with its no-argument constructor, and its appInfoMatchesQuery(AppInfo,
 * String) is invoked. The first true result ends the loop. The XML is parsed again on every call.
 */
package com.selsaren.easysearchtool.fast.model.matchalgorithm;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.selsaren.LockPattern.App;
import com.selsaren.R;
import com.selsaren.easysearchtool.fast.model.AppInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlgorithmManagement {
	/**
	 * Package prefix for configured names; for example "BasicAlgorithm" becomes this package
	 * followed by ".BasicAlgorithm".
	 */
	private static final String AssemblyName = "com.selsaren.easysearchtool.fast.model.matchalgorithm";
	public AlgorithmManagement() {
	}
	/**
	 * Returns true at the first algorithm that answers true. A reflection error is printed and the
	 * loop moves on to the next algorithm, so the result stays false when none matches.
	 */
	public static boolean appInfoMatchesQuery(AppInfo appInfo,String query) {
		boolean hasMatch=false;
		ArrayList<String> XmlAppMatchAlgorithmList = AlgorithmManagement.getAlgorithmNameListFromXml();
		for(int i=0;i<XmlAppMatchAlgorithmList.size();i++){
			Method tempMethod = AlgorithmManagement.getAppMatchAlgorithmMethod(XmlAppMatchAlgorithmList.get(i),"appInfoMatchesQuery");
			try {
				// invoke returns a boxed Boolean, and equals(true) compares it with the autoboxed
				// true.
				if(tempMethod.invoke(AlgorithmManagement.getAppMatchAlgorithmClass(XmlAppMatchAlgorithmList.get(i)).newInstance(),appInfo,query).equals(true)){
					hasMatch = true;
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}catch (InstantiationException e) {
				e.printStackTrace();
			}
			
		}
		return hasMatch;
	}
	/**
	 * Collects the text of each <name> element in document order. The <algorithm> and <method>
	 * tags add nothing. The list is created at START_DOCUMENT, so a parse error before that point
	 * returns null.
	 */
	public static ArrayList<String> getAlgorithmNameListFromXml(){
		Resources res = App.getAppInstance().getResources();
		XmlResourceParser xrp = res.getXml(R.xml.matchalgorithmconfig);
		//记录算法的集合
		ArrayList<String> algorithmList = null;
		try {
			int eventType = xrp.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					algorithmList = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					String currentParser = xrp.getName();
					if("algorithm".equals(currentParser)){
						// algorithm 节点本身不带数据
					}else if("name".equals(currentParser)){
						// nextText leaves the parser on the matching end tag, so the next() call
						// below carries on after this element.
						algorithmList.add(xrp.nextText());
					}else if("method".equals(currentParser)){
						// The <method> text is read only to step past it.
						xrp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if("algorithm".equals(xrp.getName())){
						// 一个算法节点结束
					}
					break;
				}
				eventType = xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return algorithmList;
	}
	/**
	 * Looks up a public method taking (AppInfo, String) on the named class. It prints the stack
	 * trace and returns null when the class or the method is not found.
	 */
	public static Method getAppMatchAlgorithmMethod(String algorithmName,String methodName){
		//拿到类名
		String className=AssemblyName+"."+algorithmName;
		Method method = null;
		try {
			method = Class.forName(className).getMethod(methodName, AppInfo.class,String.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return method;
	}
	/**
	 * Uses the same class-name rule as getAppMatchAlgorithmMethod and returns null when the class
	 * cannot be loaded.
	 */
	public static Class<?> getAppMatchAlgorithmClass(String algorithmName){
		String className=AssemblyName+"."+algorithmName;
		Class<?> algorithmClass = null;
		try {
			algorithmClass = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return algorithmClass;
		
	}
}
