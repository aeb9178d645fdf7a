/*
 * Opens one YAML file in the plugin's data folder and holds it in memory as the shared config
 * field, which subclasses read and write. The constructor creates the file when it is missing. For
 * the name "config" only, it also fills the new file with a prefix, message templates and a warp
 * named default before loading it. loadConfig rereads the file into the same object, and saveFile
 * writes the object back, so changes made in memory last only once saveFile runs. The data folder
 * must already exist, since createNewFile does not create parent directories.
 */
package fr.pelrodex.bnwarps;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    /**
     * Plugin instance; its data folder decides where the file lives.
     */
    public Main main;

    protected File file;
    /**
     * Shared with subclasses, which read messages and warps from it and set values on it.
     */
    protected FileConfiguration config;

    public ConfigManager(Main main, String fileName) {
        this.main = main; //Référence au plugin principal
        this.file = new File(main.getDataFolder(), fileName + ".yml"); //Fichier "fileName.yml" dans le dossier du plugin
        /*Créer le fichier config.yml si il existe pas*/
        if (file.exists() == false) {
            try {
                this.file.createNewFile();
                // Any other name leaves the newly created file empty, so it loads as an empty
                // configuration.
                if (fileName.equals("config")) {
                    this.config = YamlConfiguration.loadConfiguration(this.file);
                    /*Prefix*/
                    this.config.set("prefix", "&c\u2726 &6BN&eWarps &c\u2726");
                    /*Message d'information*/
                    this.config.set("message.permission", "&cNot have permission!");
                    this.config.set("message.notanonlineplayer", "&cYou must specify an online player!");
                    this.config.set("message.alreadyexist", "&e%warp% &calready exist!");
                    this.config.set("message.notexist", "&e%warp% &cdoes not exist!");
                    this.config.set("message.notfound", "&cNo warp found!");
                    this.config.set("message.setwarp", "&aSuccessfully set &e%warp%&a!");
                    this.config.set("message.removewarp", "&aSuccessfully remove &e%warp%&a!");
                    this.config.set("message.sendtowarp", "&6You have just been transported to &e%warp%&6.");
                    this.config.set("message.cometowarp", "&6You have just been transported to &e%warp%&6.");
                    this.config.set("message.reload", "&eConfig has been successfully reload!");
                    /*Création des warps par défaut*/
                    this.config.set("warps.default.world", "world");
                    this.config.set("warps.default.x", 0.0);
                    this.config.set("warps.default.y", 70.0);
                    this.config.set("warps.default.z", 0.0);
                    this.config.set("warps.default.yaw", 0.0);
                    this.config.set("warps.default.pitch", 0.0);
                    // Saving must come before the final load below, which would otherwise read the
                    // still empty file and drop these defaults.
                    this.config.save(this.file); //Enregistrer le fichier
                }
            } catch (IOException e) {
                e.printStackTrace(); //Affichage des éventuels erreurs lors de cette action
            }
        }
        // Runs on every path, so config is set whether or not the file already existed.
        this.config = YamlConfiguration.loadConfiguration(this.file); //La variable qui chargera le contenue du fichier
    }

    /*Fonction qui charge les nouvelles valeur du fichier*/
    public void loadConfig() {
        try {
            // Refills the existing object from disk, so Warps sees edited messages and warps on
            // its next command; a read or parse error is only printed.
            this.config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    /*Fonction qui sauvegarde le fichier*/
    public void saveFile() {
        try {
            // Writes every value held in memory, so all changes made since the last load are saved
            // together.
            this.config.save(this.file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
