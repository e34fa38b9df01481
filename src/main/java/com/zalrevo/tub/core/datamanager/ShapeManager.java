package com.zalrevo.tub.core.datamanager;

import com.zalrevo.api.request.http.HttpRequestHandler;
import com.zalrevo.tub.core.communications.JSONRequest;
import com.zalrevo.tub.core.datamodel.RequestObject;
import com.zalrevo.tub.core.datamodel.Shape;
import com.zalrevo.tub.core.utils.EndPoint;
import com.zalrevo.tub.core.utils.URLConstruct;

import java.util.List;

import org.codehaus.jackson.JsonNode;

/**
 * Loads a single shape by id.
 */
public class ShapeManager {

	/**
	 * Retrieves a shape by its id.
	 * @param shape_id The id of the shape.
	 * @return The first shape returned, or null if there is none.
	 */
	public static Shape getShapeById(String shape_id){

		URLConstruct url =  new URLConstruct(EndPoint.endpoint, EndPoint.GETSHAPEBY_ID);
		url.Set(EndPoint.TAG_ID, shape_id);

		// Only the first element of the response list is kept. The result is null when the request
		// failed or the list was empty.
		Shape aux = null;
		List<Shape> list = processList(url);

		if (list != null && list.size() > 0)
			aux = list.get(0);


		return aux;
	}

	/**
	 * Processes the shape request and returns it.
	 * @param url The constructed url of the request.
	 * @return The list of shapes of the request.
	 */
	private static List<Shape> processList(URLConstruct url) {
		// Stays null when the request or parsing fails. Otherwise the list holds every shape in
		// the response.
		List <Shape> list = null;
		JsonNode obj = JSONRequest
				.requestServer(url.getUrl(), url.getTag(),
						EndPoint.contentType,
						HttpRequestHandler.Method.GET, null);

		if (obj != null) {
			RequestObject rq = RequestObject.createObject(obj);
			list = Shape
					.createListObjects(rq.getList());
		}
		return list;
	}

}
