/*
 * Keeps one shared registry of remote-control profiles: a full list parsed from the built-in
 * profile names plus the external profile files, and a favorites list restored from the
 * "profileDescriptions" entry of the "profiles" shared preference, or the built-in profiles when
 * that entry is absent. Both lists are built lazily on first use and then cached. The current
 * profile falls back through getDefaultProfile, and setCurrentProfile is its single writer,
 * refusing null and full-screen profiles. save and loadFavorites write and read the same
 * "|"-joined format.
 */
package azar.app.sremocon;

import android.content.Context;

import az.and.Log;
import az.and.util.ContextUtil;

import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.item.RemoconProfile;

import java.io.File;
import java.util.ArrayList;

public class ProfileManager {

	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	static ProfileManager instance;
	private RemoconProfile currentProfile;
	/**
	 * Set by the first favorite entry flagged 'D' in loadFavorites or by setDefaultProfile; once
	 * set, getDefaultProfile returns it before anything else.
	 */
	public RemoconProfile defaultProfile;
	
	ArrayList<RemoconProfile> 	profiles = null;
	ArrayList<RemoconProfile>	favorites = null;
	
	/**
	 * The context argument is not used.
	 */
	public ProfileManager(Context context){
		
	}
	
	/**
	 * Only the first call's context reaches the constructor; later contexts are ignored.
	 */
	public static ProfileManager getInstance(Context context){
		
		if( instance == null ){
			
			instance = new ProfileManager(context);
		}
		
		return instance;
	}

	public ArrayList<RemoconProfile> getFavorites(){
		
		if( favorites == null ){
			
			favorites = new ArrayList<RemoconProfile>();
			
			// A missing entry (null) means nothing was ever saved; the empty string saved by
			// removeAllFavorites is not null and parses to an empty list.
			String str = ContextUtil.getSharedPreference(AbstractActivity.getAppContext()
					, "profiles"
					, "profileDescriptions");
			
			if( str == null ){
			
				favorites = getInternalProfiles(AbstractActivity.getAppContext());
			}else{
				
				favorites = loadFavorites(AbstractActivity.getAppContext(), str);
			}
		}
		
		return favorites;
	}
	
	/**
	 * Tries in order: the stored default, the first non-full-screen favorite, the first
	 * non-full-screen entry of profiles if already loaded, then the first freshly parsed built-in
	 * profile, which throws if none parse.
	 */
	public RemoconProfile getDefaultProfile(){
		
		if( favorites == null )
			favorites = getFavorites();
		
		if(defaultProfile != null){
			return defaultProfile;
		}
		
		if( favorites.size() > 0){
			
			for(int i=0; i<favorites.size();i++){
				if( !favorites.get(i).isFullScreen)
					return favorites.get(i);
			}
		}
		
		if( profiles != null ){
			
			for(int i=0; i<profiles.size();i++){
				if( !profiles.get(i).isFullScreen)
					return profiles.get(i);
			}
		}
		
		//return first internal profile by default.
		return getInternalProfiles(AbstractActivity.getAppContext()).get(0);
	}
	
	public RemoconProfile getCurrentProfile(){

		if( currentProfile == null ){

			// If the default found is full screen, setCurrentProfile ignores it and null is
			// returned.
			setCurrentProfile(getDefaultProfile());
		}
		
		return currentProfile;
	}
	
	/**
	 * get RemoconProfile specified by profileId
	 * @param profileId 
	 * @return null if can't find profile
	 */
	public RemoconProfile getProfile(String profileId){
		
		RemoconProfile ret = null;
		
		if( profiles == null )
			profiles = this.getProfiles();
		
		// Linear search for the first profile whose identity equals profileId; profileId must not
		// be null.
		for(int i=0;i<profiles.size();i++){
			if( profileId.equals(profiles.get(i).getIdentity())){
				ret = profiles.get(i);
				break;
			}
		}
		
		return ret;
	}
	
	public RemoconProfile getProfileAt(int idx){
		
		if( profiles == null )
			profiles = getProfiles();
		
		// Indexes past the end give null and a negative index throws from ArrayList.get; built-in
		// profiles come first, then external ones, as getProfiles appends them.
		return profiles.size() > idx ? profiles.get(idx) : null;
	}
	
	public RemoconProfile getFavoriteAt(int idx){
		
		if( favorites == null )
			favorites = getFavorites();
		
		return favorites.size() > idx ? favorites.get(idx) : null;
	}
	
	
	public void setCurrentProfile(RemoconProfile profile){
		
		if( profile != null ){
			
			if( !profile.isFullScreen )
				currentProfile = profile;
		}
	}
	
	/**
	 * If the index gives null or a full-screen profile, the current profile stays as it was and
	 * that one is returned.
	 */
	public RemoconProfile selectProfileAt(int idx){		
		
		RemoconProfile ret = getProfileAt(idx);
	
		setCurrentProfile(ret);
		
		return getCurrentProfile();
		
	}
	
	public RemoconProfile selectFavoriteAt(int idx){
		
		RemoconProfile ret = getFavoriteAt(idx);
		
		setCurrentProfile(ret);
		
		return getCurrentProfile();
	}
	
	public RemoconProfile selectProfile(RemoconProfile profile){

		setCurrentProfile(profile);
		
		return getCurrentProfile();
	}
	
	/**
	 * Joins each favorite's description with "|", so favorites a, b, c give "a|b|c"; favorites
	 * must already be loaded, as getFavorites does.
	 */
	public void save(Context context){
		
		String ret = "";
		
		for(int i=0;i<favorites.size();i++){
			
			if( i > 0 ) ret += "|";
			
			ret += favorites.get(i).getDescription();
		}
		
		ContextUtil.setSharedPreference(context, "profiles", "profileDescriptions", ret);
	}
	
	public ArrayList<RemoconProfile> loadFavorites(Context context, String str){
		
		ArrayList<RemoconProfile>	ret = new ArrayList<RemoconProfile>();
		RemoconProfile 	rp;
		
		// The bar is escaped because split takes a regular expression; an empty string yields one
		// empty entry, which the length check below skips.
		String[] entries = str.split("\\|");
		
		for(int i=0;i<entries.length;i++){
			
			rp = null;
			
			try{
				
				String s = entries[i];
				
				// Each entry is a type letter, a flag letter ('D' marks the default) and the
				// profile text from index 2; 'I' and 'E' pass true and false as the last argument
				// of RemoconProfile.parse. Entries of two characters or fewer, or with another
				// first letter, are dropped.
				if( s.length() > 2){
					
					if( s.charAt(0) == 'I'){
						
						rp = RemoconProfile.parse(context, s.substring(2), true);
						
						ret.add(rp);
						
						// Only the first 'D' entry seen while no default is set becomes the
						// default; later ones load as plain favorites.
						if( defaultProfile == null ){
							
							if( s.charAt(1) == 'D'){
								
								defaultProfile = rp;
								rp.setDefault(true);
							}
						}
					}else if( s.charAt(0) == 'E'){
						
						rp = RemoconProfile.parse(context, s.substring(2), false);
						
						ret.add(rp);
						
						if( defaultProfile == null ){
							
							if( s.charAt(1) == 'D'){
								
								defaultProfile = rp;
								rp.setDefault(true);
							}
						}
					}
				}
			}catch(Exception e){
				
				// A parse failure drops just this entry; the rest still load.
				Log.t("Failed to load favorite profile [" + entries[i] + "]",e);
			}
		}
		
		return ret;
	}
	
	/**
	 * Appends without a duplicate check; favorites must already be loaded.
	 */
	public void addFavorite(RemoconProfile remoconProfile) {
		favorites.add(remoconProfile);
	}

	public ArrayList<RemoconProfile> getProfiles(){
		
		if( profiles == null ){
		
			// getInternalProfiles returns a new list, so appending the external profiles to it
			// changes nothing else.
			profiles = getInternalProfiles(AbstractActivity.getAppContext());
		
			ArrayList<RemoconProfile> exts = getExternalProfiles(AbstractActivity.getAppContext());
			profiles.addAll(exts);
		}
		return profiles;
	}
	
	public boolean containsInFavorite(RemoconProfile profile) {

		boolean ret = false;
		
		for(int i=0;i<favorites.size();i++){
			
			if( favorites.get(i).equals(profile) ){
				ret = true;
				break;
			}
		}
		return ret;
	}

	public void removeFavorite(RemoconProfile profile) {
		for(int i=0;i<favorites.size();i++){
			
			if( favorites.get(i).equals(profile) ){
				favorites.remove(i);
			}
		}
	}

	/**
	 * Compares file names only, not paths, against the current external profile files.
	 */
	public boolean containsExt(String name) {
		
		boolean ret = false;
		
		File[] files = Configuration.getExtProfiles();
		
		// A null array from getExtProfiles means no external profile folder.
		for(int i=0;files != null && i<files.length;i++){
			
			if( files[i].getName().equals(name) ){
				
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Parses every built-in profile anew on each call; ones that fail are logged and left out, so
	 * the list can be shorter than INTERNAL_PROFILES.
	 */
	public ArrayList<RemoconProfile> getInternalProfiles(Context context){
		
		String[] files = Configuration.INTERNAL_PROFILES;
		
		ArrayList<RemoconProfile>	ret = new ArrayList<RemoconProfile>(files.length);
		RemoconProfile 				rp;
		
		for (int i = 0; i < files.length; i++) {
			
			String file = files[i];
			
			try {
				
				rp = new RemoconProfile(file, true).parse(context, true);
				
				ret.add(rp);
			}catch(Exception e){
				
				Log.t("Failed to load internal profile ["+ file + "]",e);
				continue;
			}
		}
		
		return ret;
	}
	
	public ArrayList<RemoconProfile> getExternalProfiles(Context context){
		
		File[] files = Configuration.getExtProfiles();
		
		ArrayList<RemoconProfile>	ret = new ArrayList<RemoconProfile>();
		RemoconProfile 				rp;
		
		// A null file array gives an empty list.
		if(files != null ){
		
			for(int i=0;i<files.length;i++){
				
				String file = files[i].getPath();
				try{
					rp = new RemoconProfile(file, false).parse(context, true);
					
					ret.add(rp);
				}catch(Exception e){
					
					Log.t("Failed to load external profile ["+ file + "]",e);
					continue;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Only a profile found in favorites becomes the default; otherwise nothing changes.
	 */
	public void setDefaultProfile(RemoconProfile profile) {
		
		for(int i=0;i< favorites.size();i++){
			
			if( favorites.get(i).equals(profile)){
				
				favorites.get(i).isDefault = true;
				defaultProfile = profile;
			}
		}
	}
	
	/**
	 * Saves an empty string, so a later fresh getFavorites loads no favorites instead of falling
	 * back to the built-in ones.
	 */
	public void removeAllFavorites(Context context){
		favorites.clear();
		save(context);
	}
}
