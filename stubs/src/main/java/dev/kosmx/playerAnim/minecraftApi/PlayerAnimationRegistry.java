// Stand-in for PlayerAnimator's registry: on first use it reads every
// assets/<namespace>/player_animation/*.json on the class path and keeps each animation under
// <namespace>:<its name, lower-cased>, with the end tick of its "emote".
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_2960;

public final class PlayerAnimationRegistry {
    private static Map<class_2960, KeyframeAnimation> animations;

    private PlayerAnimationRegistry() {}

    /**
     * Loads once, from the class path, on the first lookup and never reloads; PlayerAnimator's
     * registry is filled from the resource manager on each resource reload.
     */
    public static synchronized KeyframeAnimation getAnimation(class_2960 identifier) {
        if (animations == null) animations = load();
        return animations.get(identifier);
    }

    private static Map<class_2960, KeyframeAnimation> load() {
        Map<class_2960, KeyframeAnimation> result = new HashMap<>();
        try {
            Enumeration<URL> roots = PlayerAnimationRegistry.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier load
                    }
                }
                Path assets = Path.of(uri);
                List<Path> files;
                try (Stream<Path> walk = Files.walk(assets, 3)) {
                    files = walk.filter(p -> assets.relativize(p).getNameCount() == 3 && p.getParent().getFileName().toString().equals("player_animation")
                            && p.getFileName().toString().endsWith(".json")).toList();
                }
                for (Path file : files) {
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                        String name = json.get("name").getAsString();
                        KeyframeAnimation animation = new KeyframeAnimation(name, json.getAsJsonObject("emote").get("endTick").getAsInt());
                        result.put(new class_2960(assets.relativize(file).getName(0).toString(), name.toLowerCase(Locale.ROOT)), animation);
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new RuntimeException("Could not read the player animations", e);
        }
        return result;
    }
}
