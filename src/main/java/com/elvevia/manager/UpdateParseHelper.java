/*
 * Turns a JSON reply into an UpdateModel by reading the versioncode, description and url keys.
 */
package com.elvevia.manager;

import com.elvevia.model.UpdateModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParseHelper {

  public static UpdateModel getUpdateModelBYParseJson(String jsonStr) {
    JSONObject jsonObject;
    UpdateModel updateModel = null;
    try {
      jsonObject = new JSONObject(jsonStr);
      updateModel = new UpdateModel();
      updateModel.versionCode = jsonObject.getInt("versioncode");
      updateModel.description = jsonObject.getString("description");
      updateModel.url = jsonObject.getString("url");
    } catch (JSONException e) {
      e.printStackTrace();
      updateModel = null;
    }
    return updateModel;
  }
}
