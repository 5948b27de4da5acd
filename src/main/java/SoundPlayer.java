/*
 * Owns one looping MIDI player per entry of soundPaths, built at construction; play, stop and
 * pause address a player by its index. If the media API is missing or any player fails to build,
 * the entries stay or become null, and later calls print a trace or do nothing. releasePlayers
 * frees every player and drops the array, so it must be the last call.
 */
import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable {
    /**
     * Paired by index with mimeTypes and with players.
     */
    public static final String[] soundPaths = { "/sound/Main Menu.mid", "/sound/InGame_Theme.mid" }; 

    public static final String[] mimeTypes = { "audio/midi", "audio/midi" }; 

    public Player[] players = new Player[soundPaths.length];
    private GameScreen canvas;
    /**
     * Holds the VolumeControl of the last player that offers one, set to full level.
     */
    public VolumeControl volumeControl;

    public SoundPlayer(GameScreen canvas) {
        this.canvas = canvas;
        initPlayers();
    }

    private void initPlayers() {
        int i = 0;
        try {
            // Probes for the media API; without it every player stays null.
            Class.forName("javax.microedition.media.Manager");
        } catch (Exception ec) {
            System.out.println((new StringBuffer()).append("err in initPlayers>>").append(ec).toString());
            return;
        }
        try {
            for(; i < players.length; i++) {
                InputStream instream = getClass().getResourceAsStream(soundPaths[i]);
                Player p = Manager.createPlayer(instream, mimeTypes[i]);
                // Loop count -1 repeats forever; realizing first makes the controls available.
                p.setLoopCount(-1);
                p.realize();
                try {
                    Control cs[] = p.getControls();
                    System.out.println((new StringBuffer()).append("cs[] : ").append(cs.length).toString());
                    for(int j = 0; j < cs.length; j++) {
                        if(cs[j] instanceof VolumeControl) {
                            volumeControl = (VolumeControl)cs[j];
                            volumeControl.setLevel(100);
                        }
                    }

                } catch (Exception ex) {
                    System.out.println((new StringBuffer()).append("err in initPlayers, controls>>").append(ex).toString());
                }
                players[i] = p;
            }

            return;
        } catch (Exception e) {
            System.out.println((new StringBuffer()).append("err in initPlayers, players>>").append(e).toString());
            // One failing player closes and clears all players built so far.
            for(int k = 0; k < players.length; k++) {
                if(players[k] != null)
                    players[k].close();
                players[k] = null;
            }

        }
    }

    /**
     * Only ids 0 and 1 act; a null player throws and the trace is printed.
     */
    public synchronized void play(int id) {
        try{
            switch(id) {
            case 0:
                players[0].start();
                break;

            case 1:
                players[1].start();
                break;

            default:
                break;
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public synchronized void stop(int id) {
        try{
            switch(id) {
            case 0:
                players[0].stop();
                break;
            case 1:
                players[1].stop();
                break;

            default:
                break;
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Stops only a started player; Player.stop keeps the media position, so a later play resumes
     * from there.
     */
    public synchronized void pause(int id) {

        try {
            System.out.println((new StringBuffer()).append("(players[").append(id).append("] != null && players[").append(id).append("].getState() == Player.STARTED) : ").append(players[id] != null && players[id].getState() == Player.STARTED).toString());
            if(players[id] != null && players[id].getState() == Player.STARTED){
                players[id].stop();
            }
        } catch(MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops, deallocates and closes each player; afterwards players is null, so no other call may
     * follow.
     */
    public synchronized void releasePlayers() {
        try {
            for(int i = 0; i < players.length; i++) {
                if(players[i].getState() == Player.STARTED)
                    players[i].stop();
                players[i].deallocate();
                players[i].close();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
        players = null;
    }

    public void run() { }
}
