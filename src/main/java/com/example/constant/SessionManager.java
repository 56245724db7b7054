/*
 * Wraps one private SharedPreferences file that holds login state, the user's profile fields,
 * picture paths and camera/radio UI flags. Every setter writes through the single editor made in
 * the constructor and calls commit, which writes synchronously. Getters read with fixed defaults:
 * null for strings (an empty string for the token), false for booleans and 0 for ints. logoutUser
 * wipes the whole file. The static flag is shared by all instances: checkLogin sets it to false
 * when no login is recorded, and logoutUser sets it back to true.
 */
package com.example.constant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import info.androidhive.slidingmenu.LoginActivity;

import java.util.HashMap;

// Class for creating shared preference

public class SessionManager {

	private static final String TAG = SessionManager.class.getSimpleName();

	// Shared Preferences
	private SharedPreferences pref;

	// Editor for Shared preferences
	private SharedPreferences.Editor editor;

	// Context
	private Context _context;

	// Shared pref mode
	private int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Shared preferences file name
	private static final String PREF_NAME = "PURK";

	public static final String USER_NAME = "USER_NAME";
	public static final String USER_EAILID = "USER_EAILID";
	public static final String USER_LNAME = "USER_LNAME";

	public static final String USER_PASSWORD = "userPassword";
	public static final String IS_LOGINSTATE = "loginstate";
	private static final String TAGVALUE = SessionManager.class.getSimpleName();
	public static final String USER_TOKEN = "userToken";
	public static final String USER_ID = "userid";
	
	public static final String IS_CHECKBOX_CHECK = "checkboxcheked";
	/**
	 * This key is an instance field rather than a constant, but every instance holds the same
	 * value, so all instances read and write one entry.
	 */
	private String isCameractivityopend="iscameraactivityopen";

	private static final String IS_LOGIN = "IsLoggedIn";
	
	/**
	 * Being static, this flag is visible to every SessionManager and keeps its value across
	 * instances within the process.
	 */
	public static boolean flag = true;

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		// Every instance opens the same named file. Values written through one instance are
		// therefore visible to all the others.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is made per instance and reused by all setters. Each setter commits
		// immediately rather than batching changes.
		editor = pref.edit();
	}
	 public void setIsCameraactivityOpend(boolean flag)
	    {
	    	editor.putBoolean(isCameractivityopend, flag);
	    	editor.commit();
	    }
	 public boolean getIsCameraactivityOpend()
	    {
	    	return pref.getBoolean(isCameractivityopend, false);
	    }
	 public void setuserToken(String token)
		{
			editor.putString(USER_TOKEN, token);
			editor.commit();
		}
	 public void setUserName(String useName)
		{
			editor.putString(USER_NAME, useName);
			editor.commit();
			
		}
	 /**
	  * Returns a one-entry map keyed by USER_NAME, whose value is null if no name was ever stored.
	  * The other map-returning getters follow the same pattern.
	  */
	 public HashMap<String, String> getUserName() {
			HashMap<String, String> user = new HashMap<String, String>();
			user.put(USER_NAME, pref.getString(USER_NAME, null));
			return user;
		}
	 public void setUserLName(String userLName)
		{
			editor.putString(USER_LNAME, userLName);
			editor.commit();
			
		}
	 public HashMap<String, String> getUserLName() {
			HashMap<String, String> user = new HashMap<String, String>();
			user.put(USER_LNAME, pref.getString(USER_LNAME, null));
			return user;
		}
	 
	 /**
	  * Callers that later use getUserPassword get a null value, because this method only removes
	  * the key.
	  */
	 public void setUserPassword(String password)
		{
			// the password itself is never kept: remember-me refills the email only
			editor.remove(USER_PASSWORD);
			editor.commit();
			
		}
	 
	 public void setCheckBoxState(boolean flag)
	 {
		 editor.putBoolean(IS_CHECKBOX_CHECK, flag);
		 editor.commit();
	 }
	 
	 public boolean getCheckBoxState() {
			return pref.getBoolean(IS_CHECKBOX_CHECK, false);
		}
	 
	 
	   
	    /**
	     * The user ID is stored as an int, and getUserId reads it back with 0 as the default.
	     */
	    public void setUserId(int userId)
		{
			editor.putInt(USER_ID, userId);
			editor.commit();
			
		}
		public void setEmailId(String emailId)
		{
			editor.putString(USER_EAILID, emailId);
			editor.commit();
			
		}
		
       /**
        * IS_LOGIN, which this method and isLoggedIn use, is a separate key from IS_LOGINSTATE,
        * which setLoginstate and getLoginstate use. Setting one does not affect the other.
        */
       public void createLoginSession() {
			editor.putBoolean(IS_LOGIN, true);
			editor.commit();
			
       }
       
       /**
        * When isLoggedIn is false, this method sets the static flag to false and starts
        * LoginActivity. If a login is recorded, it starts nothing.
        */
       public boolean checkLogin()
       {
    	   if(!this.isLoggedIn())
    	   {
    			// user is not logged in redirect him to Login Activity
 			   flag = false;
 			  Intent i = new Intent(_context, LoginActivity.class);
 			  // CLEAR_TOP removes activities above an existing LoginActivity in the task. NEW_TASK
 			  // is required when _context is not an Activity, for example the application context.
 			  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			  _context.startActivity(i);
    	   }
       
       return false;
       
       }
       
       /**
        * Reads the IS_LOGIN key that createLoginSession sets to true, and returns false if that
        * key was never written or has been cleared.
        */
       public boolean isLoggedIn()
       {
    	   return pref.getBoolean(IS_LOGIN, false);
       }
       public void setLoginstate(boolean flag)
       {
    	   editor.putBoolean(IS_LOGINSTATE, flag);
   			editor.commit();
       }
       public boolean getLoginstate()
       {
    	   return pref.getBoolean(IS_LOGINSTATE, false);
       }
      
       
       public HashMap<String, String> getUserPassword() {
			HashMap<String, String> user = new HashMap<String, String>();
			user.put(USER_PASSWORD, pref.getString(USER_PASSWORD, null));
			return user;
		}
       
       public HashMap<String, Integer> getUserId() {
			HashMap<String, Integer> user = new HashMap<String, Integer>();
			user.put(USER_ID, pref.getInt(USER_ID, 0));
			return user;
		}
		
		public HashMap<String, String> getUserEmailId() {
			HashMap<String, String> user = new HashMap<String, String>();
			user.put(USER_EAILID, pref.getString(USER_EAILID, null));
			return user;
		} 
		
       public void logoutUser() {
    	   
    	   flag = true;
			// clear removes every key in the file, not just the login flag. Picture paths, the
			// checkbox state and the user ID all revert to their defaults afterwards.
			editor.clear();
			editor.commit();

						
		}
       /**
        * Returns an empty string, not null, when no token has been saved, so callers can
        * concatenate the result without a null check.
        */
       public String getUserSessinToken() {
			String strSessionToken = pref.getString(USER_TOKEN,
					"");
			return strSessionToken;
		}
     
      //SetImage
       
       private static final String PROFILE_IMAGE = "profileImage";
       /**
        * Five independent picture slots are each stored as a string under its own key, and each
        * getter returns null for an empty slot.
        */
       private static final String PIC_1 = "pic1";
       private static final String PIC_2 = "pic2";
       private static final String PIC_3 = "pic3";
       private static final String PIC_4 = "pic4";
       private static final String PIC_5 = "pic5";
       private static final String IS_IMAGE_CAPTURED = "isImageCaptured";
       private static final String IS_VEDIO_CAPTURED = "isvedioCaptured";
       private static final String isfrmradio = "isfromradio";
       /**
        * Key for the selected image index; getImageIndex returns 0 until setImageindex stores a
        * value.
        */
       private static final String imageindex = "selectedImageimageindex";
       
       public void setProfileImae(String profileimage)
       {
    	   editor.putString(PROFILE_IMAGE,profileimage);
           editor.commit();
       }
       public String getProfileImage()
       {
    	   return pref.getString(PROFILE_IMAGE, null);
       }
       
       public void setpic1(String pic1)
       {
    	   editor.putString(PIC_1,pic1);
           editor.commit();
       }
       public String getPic1()
       {
    	   return pref.getString(PIC_1, null);
       }
       
       public void setpic2(String pic2)
       {
    	   editor.putString(PIC_2,pic2);
           editor.commit();
       }
       public String getPic2()
       {
    	   return pref.getString(PIC_2, null);
       }
       
       public void setpic3(String pic3)
       {
    	   editor.putString(PIC_3,pic3);
           editor.commit();
       }
       public String getPic3()
       {
    	   return pref.getString(PIC_3, null);
       }
       
       public void setpic4(String pic4)
       {
    	   editor.putString(PIC_4,pic4);
           editor.commit();
       }
       public String getPic4()
       {
    	   return pref.getString(PIC_4, null);
       }
       
       public void setpic5(String pic5)
       {
    	   editor.putString(PIC_5,pic5);
           editor.commit();
       }
       public String getPic5()
       {
    	   return pref.getString(PIC_5, null);
       }
        /**
         * The image-captured, video-captured and from-radio flags are independent booleans that
         * default to false. logoutUser resets them along with everything else.
         */
        public void setIsImageCaptured(boolean isImagecaptured)
        {
        	editor.putBoolean(IS_IMAGE_CAPTURED,isImagecaptured);
        	editor.commit();
        	
        }
       public boolean getIsImageCaptured()
        {
        	return pref.getBoolean(IS_IMAGE_CAPTURED,false);
        	
        }
        public void setImageindex(int imageidex)
        {
        	editor.putInt(imageindex,imageidex);
        	editor.commit();
        	
        }
        public void setIsFromRadio(boolean isFromradio)
        {
        	editor.putBoolean(isfrmradio,isFromradio);
        	editor.commit();
        	
        }
        public boolean getIsFromRadio()
        {
        	return pref.getBoolean(isfrmradio,false);
        	
        }
      public int getImageIndex()
       {
       	return pref.getInt(imageindex,0);
       	
       }
        
      public void setIsVedioCaptured(boolean isVedioCaptured)
      {
      	editor.putBoolean(IS_VEDIO_CAPTURED,isVedioCaptured);
      	editor.commit();
      	
      }
    public boolean getIsVedioCaptured()
      {
      	return pref.getBoolean(IS_VEDIO_CAPTURED,false);
      	
      }
	
	
}
