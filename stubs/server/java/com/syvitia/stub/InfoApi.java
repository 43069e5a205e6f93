package com.syvitia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's clinic information calls: the about-us and services pages (links to pages it
 * serves under /upload/pages/), the branches' contacts, the FAQ and the written and video
 * testimonials.
 */
class InfoApi {

    static void register(ClinicServer server) {
        for (String page : new String[]{"about_us", "services_us"}) {
            server.on(ClinicServer.APP, page, form -> {
                JsonObject pages = server.data.getAsJsonObject("info_pages");
                JsonArray result = new JsonArray();
                if (pages != null && pages.has(page)) {
                    JsonObject link = new JsonObject();
                    link.addProperty("link", server.root() + "upload/" + pages.get(page).getAsString());
                    result.add(link);
                }
                return ClinicServer.wrap(result.size() > 0, "", result);
            });
        }

        // Each branch with its contact details; the branch's name comes from the shared branches.
        server.on(ClinicServer.APP, "contact_us", form -> {
            JsonArray result = new JsonArray();
            for (JsonElement row : server.table("branches")) {
                JsonObject branch = row.getAsJsonObject();
                JsonObject contact = server.find("info_branch_contacts", "fld_branch_id", branch.get("fld_branch_id").getAsString());
                if (contact != null) {
                    JsonObject entry = contact.deepCopy();
                    entry.add("name", branch.get("fld_branch_name"));
                    result.add(entry);
                }
            }
            return ClinicServer.wrap(result.size() > 0, "", result);
        });

        list(server, "get_faq_List", "info_faqs");
        list(server, "get_testimonial_List", "info_testimonials");
        list(server, "get_video_testimonial_List", "info_video_testimonials");
    }

    /** A catalogue table as it stands; status false when it is empty. */
    private static void list(ClinicServer server, String call, String table) {
        server.on(ClinicServer.APP, call, form -> {
            JsonArray rows = server.table(table);
            return ClinicServer.wrap(rows.size() > 0, "", rows);
        });
    }
}
