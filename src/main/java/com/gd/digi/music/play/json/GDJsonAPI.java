package com.gd.digi.music.play.json;

import com.gd.digi.music.play.util.FunctionUtil;
import com.google.gson.Gson;

/**
 * Contain generic method such as JSON conversion
 * 
 *
 */
public class GDJsonAPI {

	protected final String format = "?format=json";
	protected final String collections = "ella-ws";
	protected String endpoint;
	protected String context;
	protected String TAG = getClass().getName();

	public GDJsonAPI(final String endpoint, final String context) {
		this.endpoint = endpoint;
		this.context = context;

		init();
	}

	/**
	 * Normalises the stored parts so that endpoint always ends with "/" and context has no
	 * leading "/" but a trailing one, letting callers join them without doubling or missing a
	 * separator.
	 */
	private void init() {
		if (FunctionUtil.isSet(endpoint)) {
			if (!endpoint.endsWith("/")) {
				endpoint += "/";
			}
		}

		if (FunctionUtil.isSet(context)) {
			if (context.startsWith("/")) {
				context = context.substring(1);
			}
			if (!context.endsWith("/")) {
				context += "/";
			}
		}

	}

	/**
	 * Returns false when the array itself is null or any entry is not set; an empty array counts
	 * as filled and returns true.
	 */
	protected boolean isCompulsoryFieldsFilled(final String[] compulsoryFields) {

		if (compulsoryFields != null) {
			for (final String compulsoryField : compulsoryFields) {
				if (!FunctionUtil.isSet(compulsoryField)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * A null object yields an empty string rather than the Gson text "null".
	 */
	protected String toJson(final Object returnObject) {
		return returnObject != null ? new Gson().toJson(returnObject) : "";
	}
}
