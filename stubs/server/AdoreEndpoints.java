/*
 * The stand-in server's follow ("adore") endpoint (part of the stand-in of the app's own servers, see
 * AppServer): the characters the user follows, kept in memory.
 *
 * POST /api/xiaoyan/character/adore {characterId, adore "1" | "0"} answers data {characterId, adore};
 * following a character already followed answers errno 50020020, unfollowing one not followed
 * 50020021, and following more than MAX_ADORED characters 50020019.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdoreEndpoints {

    static final int ERR_ADORE_LIMIT = 50020019;
    static final int ERR_ALREADY_ADORED = 50020020;
    static final int ERR_NOT_ADORED = 50020021;

    /** Characters a user may follow. */
    static final int MAX_ADORED = 20;

    private final Set<Long> adored = new LinkedHashSet<>();

    private static AdoreEndpoints instance;

    /** Whether the user follows the character. */
    public static boolean isAdored(String characterId) {
        AdoreEndpoints endpoints = instance;
        if (endpoints == null) {
            return false;
        }
        synchronized (endpoints.adored) {
            try {
                return endpoints.adored.contains(Long.parseLong(characterId));
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    static void register(AppServer server) {
        AdoreEndpoints endpoints = new AdoreEndpoints();
        instance = endpoints;
        server.route("/api/xiaoyan/character/adore", endpoints::adore);
    }

    private JsonObject adore(JsonObject params) throws AppServer.ApiError {
        long characterId;
        try {
            JsonElement e = params.get("characterId");
            characterId = e == null || e.isJsonNull() ? 0 : Long.parseLong(e.getAsString());
        } catch (RuntimeException ex) {
            characterId = 0;
        }
        if (characterId <= 0) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "characterId is required");
        }
        JsonElement flag = params.get("adore");
        String adore = flag == null || flag.isJsonNull() ? "" : flag.getAsString();
        synchronized (adored) {
            if ("1".equals(adore)) {
                if (adored.contains(characterId)) {
                    throw new AppServer.ApiError(ERR_ALREADY_ADORED, "already adored");
                }
                if (adored.size() >= MAX_ADORED) {
                    throw new AppServer.ApiError(ERR_ADORE_LIMIT, "at most " + MAX_ADORED + " characters are adored");
                }
                adored.add(characterId);
            } else if ("0".equals(adore)) {
                if (!adored.remove(characterId)) {
                    throw new AppServer.ApiError(ERR_NOT_ADORED, "not adored");
                }
            } else {
                throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "adore must be 1 or 0");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("characterId", characterId);
        data.addProperty("adore", Integer.parseInt(adore));
        return data;
    }
}
