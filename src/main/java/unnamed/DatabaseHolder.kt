package unnamed

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import com.peltatec.keepclean.bestnew.application.App
import java.util.WeakHashMap

/** A notification taken from the bar, kept for the inbox. */
@Entity(tableName = "box")
data class Box(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val packageName: String,
    val title: String,
    val content: String,
    val time: Long,
)

@Dao
interface BoxDao {
    @Query("SELECT * FROM box ORDER BY time DESC")
    fun getAll(): List<Box>

    @Query("DELETE FROM box")
    fun deleteAll()

    @Insert
    fun insert(box: Box)
}

@Database(entities = [Box::class], version = 1, exportSchema = false)
abstract class DatabaseHolder : RoomDatabase() {
    abstract fun boxDao(): BoxDao

    companion object {
        /** One database per application object. */
        private val instances = WeakHashMap<Context, DatabaseHolder>()

        fun getInstance(): DatabaseHolder = synchronized(instances) {
            instances.getOrPut(App.instance) {
                // The listener stores each notification as it is posted, on the main thread.
                Room.databaseBuilder(App.instance, DatabaseHolder::class.java, "keep_clean.db")
                    .allowMainThreadQueries()
                    .build()
            }
        }
    }
}
