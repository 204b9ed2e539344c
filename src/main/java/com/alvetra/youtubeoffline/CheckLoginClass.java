/*
 * Keeps a Google sign-in state in the activity's private preferences and gets an OAuth2 token for
 * the YouTube data feeds. CheckLogin and Check read the "GoogleLogin" flag: when it is "Login"
 * they drop the cached token and run OperationEx with the saved account name; otherwise CheckLogin
 * opens the account picker, Operation, whose choice also goes to OperationEx. When a token is
 * obtained, OperationEx saves it to the preferences and utls.Acctoken, tells the listener, then
 * runs Getinfologin to fetch and parse the user's profile feed. PerformLogin signs out when signed
 * in and otherwise opens the picker. The context given to either constructor must be an Activity,
 * because it is cast to one.
 */
package com.alvetra.youtubeoffline;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.Prinevik.MSPlayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckLoginClass 
{
	private Context context; 
	/**
	 * The same object as context, cast once, because getPreferences belongs to Activity; all saved
	 * sign-in state lives in that activity's own preference file.
	 */
	private Activity act;
	private OnLoginListen lt;
	private ProgressDialog progressBar = null;
	
	/**
	 * A context that is not an Activity makes the cast below throw ClassCastException.
	 */
	public CheckLoginClass(Context context,OnLoginListen lt)
	{
		this.context=context;
		this.act = (Activity) this.context;
		this.lt=lt;
	}
	
	/**
	 * lt stays null here, so listener calls guarded by lt!=null are skipped.
	 */
	public CheckLoginClass(Context context)
	{
		this.context=context;
		this.act = (Activity) this.context;
	}
	@SuppressWarnings("deprecation")
	public void CheckLogin()
	{
		// The Log_Out resource is the default, so a missing key counts as signed out; only the
		// exact "Login" written by OperationEx counts as signed in.
		if("Login".equals(act.getPreferences(Context.MODE_PRIVATE).getString("GoogleLogin", context.getResources().getString(R.string.Log_Out))))
		{
			utls.Acctoken=act.getPreferences(Context.MODE_PRIVATE).getString("authtoken", "");
			 AccountManager accountManager = AccountManager.get(context); 
				// Dropping the stored token from the AccountManager cache first makes getAuthToken
				// in OperationEx return a fresh token rather than the old one.
				accountManager.invalidateAuthToken("com.google",utls.Acctoken);
				OperationEx op=new OperationEx();
				try
				{
					// The account name saved by OperationEx; with the empty default no device
					// account matches, so OperationEx yields null and the listener hears
					// OnCheckLogin(false).
					op.execute(act.getPreferences(Context.MODE_PRIVATE).getString("Account", ""));
				}
				catch (Exception e) {
				}
		}
		else
		{
			Operation e=new Operation();
			e.execute();
		}
	}
	
	
	  @SuppressWarnings("deprecation")
	void Check()
	  {
		  try {
				if("Login".equals(act.getPreferences(Context.MODE_PRIVATE).getString("GoogleLogin", "LogOut")))
				{
					  Setting.Login=true;
					 utls.Acctoken=act.getPreferences(Context.MODE_PRIVATE).getString("authtoken", "");
					 AccountManager accountManager = AccountManager.get(context); 
					accountManager.invalidateAuthToken("com.google",utls.Acctoken);
					 OperationEx op=new OperationEx();
							op.execute(act.getPreferences(Context.MODE_PRIVATE).getString("Account", ""));
				}
				else
				{
					lt.OnCheckLogin(false);
				}
			} catch (Exception e) {
			}
	  }
	  
	  void Login()
	  {
	  }
	  
	  /**
	   * Downloads the user's profile feed and pulls fields out with regular expressions. Each loop
	   * pass needs all seven finds to succeed, checked left to right, and builds a new map, so the
	   * result holds the last complete set; if any field has no match the map stays empty, and an
	   * exception makes it null.
	   */
	  HashMap<String, String> GetInformationUser(String Id,String user,String pass)
		{
			
			
			String htm=utls.DownloadPage(act, "https://gdata.youtube.com/feeds/api/users/"+Id+"?v=2.1", user, pass);
			 Pattern p=Pattern.compile("<yt:userId>(.+?)<");
			 Matcher mat1=Pattern.compile("viewCount='(.+?)'").matcher(htm);
			 Matcher mat2=Pattern.compile("videoWatchCount='(.+?)'").matcher(htm);
			 Matcher mat3=Pattern.compile("subscriberCount='(.+?)'").matcher(htm);
			 Matcher mat4=Pattern.compile("totalUploadViews='(.+?)'").matcher(htm);
			 Matcher mat5=Pattern.compile("<title>(.+?)<").matcher(htm);
			  Matcher mat55=Pattern.compile("<yt:userId>(.+?)<").matcher(htm);
			 Matcher mat6=Pattern.compile("<media:thumbnail url='(.+?)'").matcher(htm);
			 HashMap<String, String> arli = null;
			 try
			 {
			 arli=new HashMap<String, String>();
			 while(mat55.find()&&mat1.find() &&mat3.find()&& mat2.find()&&   mat4.find()   && mat5.find()     && mat6.find())
			 {
				 arli=new HashMap<String, String>();
				 // Textg and Auther both take the same <title> text.
				 arli.put("Textg",mat5.group(1).toString());
				 arli.put("Auther", mat5.group(1).toString());
				 arli.put("viewCount", mat1.group(1).toString());
				 arli.put("videoWatchCount", mat2.group(1).toString());
				 arli.put("subscriberCount", mat3.group(1).toString());
				 arli.put("totalUploadViews", mat4.group(1).toString());
				 arli.put("userId", mat55.group(1).toString());
				 arli.put("img", mat6.group(1).toString());
				arli.put("State", "Hide");
			 }
			 
			 }
			 catch (Exception e) {
				 arli=null;
			}
			 
			 return arli;
			

		}
	  
	  public void addAccount(Activity activity) 
	  {

	  }
	  
	  
	  
		
		/**
		 * Fetches the signed-in user's profile, id "default" with empty user and password, off the
		 * UI thread, then passes the map, which may be empty or null, to the listener on the UI
		 * thread.
		 */
		private class Getinfologin extends AsyncTask<Void, Void, HashMap<String, String>>
		{

			@Override
			protected HashMap<String, String> doInBackground(Void... params) {
					String user="";
					String pass="";
					return GetInformationUser("default", user, pass);
			}

			@Override
			protected void onPostExecute(HashMap<String, String> msg) {
				if(lt!=null)
				lt.OnLoginInfoComplete(msg);
				try
				{
					// Set whatever the profile result was.
					Setting.Login=true;
				}
				catch (Exception e) {
				}
			}

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				
			}
			
		}
	  
	
	/**
	 * Lists the names of the device's Google accounts in the background, then shows them in a
	 * chooser dialog; a tap sends the chosen name to OperationEx. With no accounts the dialog has
	 * no items.
	 */
	private class Operation extends AsyncTask<String, Void, CharSequence[]>
		{

			@Override
			protected CharSequence[] doInBackground(String... params) {
				ArrayList<Account> googleAccounts = new ArrayList<Account>();
				Account[] accounts = AccountManager.get(context)
				                           .getAccountsByType("com.google");
				ArrayList<String> arli=new ArrayList<String>();
				for (Account account : accounts) 
				{
				    googleAccounts.add(account);
				    arli.add(account.name);
				}
				
				CharSequence[] items =arli.toArray(new CharSequence[arli.size()]) ;
				return items;
			}

			@Override
			protected void onPostExecute(final CharSequence[] msg) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    builder.setTitle("Choose Account");
			    builder.setItems(msg, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int item) {
			            OperationEx op=new OperationEx();
						// msg is final so this listener can use it; item is the tapped row,
						// indexing the same array the dialog shows.
						op.execute((String) msg[item]);
			        }
			    });
			    AlertDialog alert = builder.create();
			    alert.show();
			}

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				
			}
					
		}
	
	private class Operationload extends AsyncTask<String, Void, Boolean>
	{
		private Activity act;
		Operationload(Activity act)
		{
			this.act=act;
		}
		@Override
		protected Boolean doInBackground(String... params) {
			return true;
		}

		@Override
		protected void onPostExecute(Boolean msg) {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}
	
	/**
	 * Gets an OAuth2 token for the account named in params[0]. Returns true on success and null on
	 * any failure, never false; a missing account is a failure.
	 */
	private class OperationEx extends AsyncTask<String, Void, Boolean>
	{
			@Override
			protected Boolean doInBackground(String... params) {
				Boolean b=null;
				ArrayList<Account> googleAccounts = new ArrayList<Account>();
				 AccountManager am = AccountManager.get(context);
				
				 Account[] accounts = am.getAccountsByType("com.google");
				 Account acc = null;
				 for (Account a: accounts) 
				 {
					    Log.d("Auth", a.toString());
					    // Matches by exact account name, the same string saved under "Account".
					    if(a.name.equals(params[0]))
					    {
					    	acc=a;
					    	break;
					    }
				 }
				 // The saved account may be gone from the device: no token then.
				 if(acc==null)
					 return b;
				 // Passing act lets AccountManager show its own permission screen if needed;
				 // getResult below blocks until then, which is why this runs in doInBackground.
				 AccountManagerFuture<Bundle> amf = am.getAuthToken(acc,  "oauth2:https://gdata.youtube.com", null, act, null, null);
						try {
							 String authtoken = amf.getResult().getString(AccountManager.KEY_AUTHTOKEN);
							 // These three commits are what CheckLogin reads next time: the flag,
							 // the account name and the token.
							 act.getPreferences(Context.MODE_PRIVATE).edit().putString("GoogleLogin","Login").commit();
							 act.getPreferences(Context.MODE_PRIVATE).edit().putString("Account",acc.name).commit();
							 utls.Acctoken=authtoken;
							 act.getPreferences(Context.MODE_PRIVATE).edit().putString("authtoken",authtoken).commit();
							 b=true;
					   } 
						catch (OperationCanceledException e) {
						} 
						catch (AuthenticatorException e) {
						} 
						catch (IOException e) {
						}

				
				return b;
			}

			@Override
			protected void onPostExecute(Boolean msg) 
			{
				
				// Null means no token was obtained: no profile fetch starts, and the listener is
				// told the user is not signed in.
				if(msg!=null)
				{
					// The profile fetch starts only now, after utls.Acctoken holds the new token.
					Setting.Login=true;
					if(lt!=null)
						lt.OnGetAuthraiztion(utls.Acctoken);
					Getinfologin g=new Getinfologin();
					g.execute();
					cancel(true);
				}
				else
				{
					Setting.Login=false;
					if(lt!=null)
						lt.OnCheckLogin(false);
				}
			}

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				
			}
				
			}
     /**
      * Toggles sign-in. When signed in it writes the Log_Out flag, sets the account to "-1",
      * clears the token in memory and preferences, then calls OnLogOut; a later CheckLogin then
      * opens the picker. When signed out it opens the picker.
      */
     public void PerformLogin() {
    		if("Login".equals(act.getPreferences(Context.MODE_PRIVATE).getString("GoogleLogin", act.getResources().getString(R.string.Log_Out))))
    		{
    			act.getPreferences(Context.MODE_PRIVATE).edit().putString("GoogleLogin", act.getResources().getString(R.string.Log_Out)).commit();
    			act.getPreferences(Context.MODE_PRIVATE).edit().putString("Account", String.valueOf(-1)).commit();
    					utls.Acctoken="";
    			 	act.getPreferences(Context.MODE_PRIVATE).edit().putString("authtoken", "").commit();
    			 	if(lt!=null)
    			 	lt.OnLogOut();
    		}
    		else
    		{
    			Operation e=new Operation();
        		e.execute();
    		}
    	}	
     
     /**
      * Every call from this class runs on the UI thread in an onPostExecute or after PerformLogin:
      * OnGetAuthraiztion gets the new token, OnLoginInfoComplete the profile map,
      * OnCheckLogin(false) means not signed in, OnLogOut follows sign-out.
      */
     public interface OnLoginListen
     { 
    	 public void OnLogin();
    	 public void OnLogOut();
    	 public void OnLoginInfoComplete(HashMap<String, String> hash);
    	 public void OnGetAuthraiztion(String Auth);
    	 public void OnCheckLogin(boolean onlogin);
     }
	    
	  


}
