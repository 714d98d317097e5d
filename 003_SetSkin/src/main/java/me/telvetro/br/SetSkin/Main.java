/*
 * Bukkit plugin that, on join, on respawn and on the setskin command, checks whether a name passes
 * a web lookup and then dispatches a disguiseplayer console command. That command uses either the
 * looked-up name or the configured default skin. onEnable loads Language and sets the static
 * plugin field, which executar needs to schedule its task. Lookups run on async scheduler threads,
 * and each resulting command is handed back to the main thread through executar.
 */
package me.telvetro.br.SetSkin;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;

import net.minecraft.util.org.apache.commons.io.IOUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Assigned in onEnable, and executar schedules against it, so it must be set before any
	 * handler runs.
	 */
	public static Main plugin;
	
	public void onDisable(){
        Bukkit.getConsoleSender().sendMessage("§c------------[SetSkin]------------");
        Bukkit.getConsoleSender().sendMessage("                                   ");
        Bukkit.getConsoleSender().sendMessage("§c    Created by ExampleDev    ");
        Bukkit.getConsoleSender().sendMessage("                                   ");
        Bukkit.getConsoleSender().sendMessage("§c------------[SetSkin]------------");
    }
	
	public void onEnable() {
        // Loaded before events are registered, so handlers that read messages find cLanguage
        // already set.
        Language.load(this);
        plugin = this;
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this, this);
		Bukkit.getConsoleSender().sendMessage("§a------------[SetSkin]------------");
	    Bukkit.getConsoleSender().sendMessage("                                   ");
	    Bukkit.getConsoleSender().sendMessage("§a    Created by ExampleDev    ");
	    Bukkit.getConsoleSender().sendMessage("                                   ");
	    Bukkit.getConsoleSender().sendMessage("§a------------[SetSkin]------------");
		}
	
    // Returns true if the response body of the given URL contains "true"; any failure counts as false
    public static boolean resposta(String URLName) throws IOException{
    	try {
    	    URL url = new URL(URLName);
    	    InputStream is = url.openStream();
    	    try {
    	        StringWriter writer = new StringWriter();
    	        IOUtils.copy(is, writer, "UTF-8");
    	        String theString = writer.toString();
    	        // This is a plain substring test: any body that contains "true" anywhere counts as
    	        // a yes.
    	        if(theString.contains("true")){
 		       return true;
 		       }
    	    } finally {
    	        // Closes the stream whether or not a match was found.
    	        is.close();
    	    }
    	} catch(Throwable e) {}
    	return false;
    }
    
    // Runs the console command on the main thread; the tasks that call resposta run off it
    public static void executar(final String comando) {
    	Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
    	public void run() {
    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), comando);
    	}
    	});
    }
	
    @EventHandler
    public void onRespawn(PlayerRespawnEvent e){
      final Player player = e.getPlayer();
      // Delayed 10 ticks, which is half a second at 20 ticks per second, and run off the main
      // thread because resposta blocks on network I/O.
      Bukkit.getServer().getScheduler().scheduleAsyncDelayedTask(this, new Runnable() 
      {
      public void run(){
      try {
   		 if(resposta("https://minecraft.net/haspaid.jsp?user="+player.getName())){
   		// When the lookup passes, the player's own name becomes the skin source.
   		executar("disguiseplayer "+player.getName()+" p "+player.getName() +" setSkin "+ player.getName());
   		 }else{ 
   		executar("disguiseplayer "+player.getName()+" p "+player.getName() +" setSkin "+ Language.skinDefault()); 
   		 }
			} catch (CommandException | IOException e){
				e.printStackTrace();
			}
      }
      }, 10L);}
    
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) throws IOException{
		final Player player = event.getPlayer();
		// Follows the same flow as onRespawn, with the same 10-tick delay.
		Bukkit.getServer().getScheduler().scheduleAsyncDelayedTask(this, new Runnable() 
        {
        public void run(){
       try {
   		 if(resposta("https://minecraft.net/haspaid.jsp?user="+ player.getName())){
   		executar("disguiseplayer "+ player.getName() +" p "+player.getName() +" setSkin "+ player.getName());
   		 } else { 
   		executar("disguiseplayer "+ player.getName() +" p "+player.getName() +" setSkin "+ Language.skinDefault());
   		 }
			} catch (IOException e){
				e.printStackTrace();
			}
		}
        }, 10L);}
	
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console and other non-player senders get the error message and nothing more.
		if(!(sender instanceof Player)) {
			sender.sendMessage(Language.consoleError());
			return true;
		}
		if(commandLabel.equalsIgnoreCase("setskin")) {
			if(sender.hasPermission("setskin.use")) {
			try {
			// With no arguments, reading args[0] throws, and the catch below sends the usage
			// message.
			if(!args[0].equals(null)){
				// The argument "reset" restores the sender's own name as the skin, checked the
				// same way as on join.
				if(args[0].equals("reset")) {
					sender.sendMessage(Language.resetSkin());
					Bukkit.getServer().getScheduler().scheduleAsyncDelayedTask(this, new Runnable() {
					public void run() {
					try {
			       		 // No delay is given, so the lookup starts on the next async tick.
			       		 if(resposta("https://minecraft.net/haspaid.jsp?user="+sender.getName())){
			       		executar("disguiseplayer "+ sender.getName() +" p "+ sender.getName() +" setSkin "+ sender.getName());
			       		 }else { 
			       		executar("disguiseplayer "+ sender.getName()+" p "+ sender.getName() +" setSkin "+ Language.skinDefault());
			       		 }
			       	} catch (CommandException | IOException e){
			    		e.printStackTrace();
			    	}
					}
					});
				} else {
					sender.sendMessage(Language.setSkin(args[0]));
					Bukkit.getServer().getScheduler().scheduleAsyncDelayedTask(this, new Runnable() {
					public void run() {
					try {
			       		 // The lookup is done on the requested name, but the disguise is still
			       		 // applied to the sender.
			       		 if(resposta("https://minecraft.net/haspaid.jsp?user="+args[0])){
			       		executar("disguiseplayer "+ sender.getName() +" p "+sender.getName() +" setSkin "+ args[0]);
			       		 } else { 
			       		executar("disguiseplayer "+ sender.getName() +" p "+sender.getName() +" setSkin "+ Language.skinDefault()); 
			       		 }
			       	} catch (CommandException | IOException e){
			    		e.printStackTrace();
			    	}
					}
					});
				}
			}
			} catch(ArrayIndexOutOfBoundsException ex){
				sender.sendMessage(Language.useSkin());
				}
			} else {
				// A sender without setskin.use gets the permission message, and no lookup is
				// scheduled.
				sender.sendMessage(Language.semPermisao());
				return true;}
		}
		// Always returns true, so Bukkit never prints the command's usage text from plugin.yml.
		return true;
}}
