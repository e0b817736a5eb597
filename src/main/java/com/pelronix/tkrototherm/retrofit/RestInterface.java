package com.pelronix.tkrototherm.retrofit;

import com.pelronix.tkrototherm.pojo.AssetSearchRequest;
import com.pelronix.tkrototherm.pojo.ChatFileProjects;
import com.pelronix.tkrototherm.pojo.JobDetailsUpdate;
import com.pelronix.tkrototherm.pojo.JobDetailsUpdateResponse;
import com.pelronix.tkrototherm.pojo.PostServiceResponse;
import com.pelronix.tkrototherm.pojo.Project;
import com.pelronix.tkrototherm.pojo.ProjectAllData;
import com.pelronix.tkrototherm.pojo.ProjectMembers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * ProspectorService endpoints called through Retrofit (see RetrofitUtil). Bodies go as JSON; the
 * user, client type ("1" = Android), sync type ("M" = mobile) and device id go in the query string.
 */
public interface RestInterface {

	String SERVICE_PATH = "api/Services/ProspectorService.svc/";

	/**
	 * Saves the fields of the editable job details screen.
	 */
	@POST(SERVICE_PATH + "OnlineJobUpdateFromDetailsScreen")
	Call<JobDetailsUpdateResponse> OnlineJobUpdateFromDetailsScreen(@Body JobDetailsUpdate jobDetails,
			@Query("MobType") String mobType, @Query("DevId") String devId);

	/**
	 * Searches the files of a project.
	 */
	@POST(SERVICE_PATH + "postAssetsSearch")
	Call<ArrayList<ChatFileProjects>> postAssetsSearch(@Body AssetSearchRequest request, @Query("UserID") String userId,
			@Query("MobType") String mobType, @Query("SyncType") String syncType, @Query("DevId") String devId);

	/**
	 * Posts projects created or changed on the device.
	 */
	@POST(SERVICE_PATH + "postProject")
	Call<PostServiceResponse> postProject(@Body ArrayList<Project> projects, @Query("UserID") String userId,
			@Query("MobType") String mobType, @Query("SyncType") String syncType, @Query("DevId") String devId);

	/**
	 * Posts project memberships created or changed on the device.
	 */
	@POST(SERVICE_PATH + "postProjectMembers")
	Call<PostServiceResponse> postProjectMembers(@Body ArrayList<ProjectMembers> projectMembers, @Query("UserID") String userId,
			@Query("MobType") String mobType, @Query("SyncType") String syncType, @Query("DevId") String devId);

	/**
	 * Everything stored for one project: files, chat, details, groups, members, tasks and their
	 * shares, time sheets, site visits and categories.
	 */
	@GET(SERVICE_PATH + "getAllProjectData")
	Call<ProjectAllData> getAllProjectData(@Query("ProjectID") String projectId, @Query("UserID") String userId,
			@Query("MobType") String mobType, @Query("SyncType") String syncType, @Query("DevId") String devId);

}
